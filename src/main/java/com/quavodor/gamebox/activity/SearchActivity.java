/*
 * Keeps the keyword history in DbDao and shows it through SeachRecordAdapter. The search button
 * and a tap on a history row both go through search. search refuses empty text, stores the keyword
 * only when hasData reports it absent, and starts SearchTwoActivity with the text as the search
 * extra. The history is read again in onResume, so it reflects whatever is stored when the screen
 * comes back.
 */
package com.quavodor.gamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.gamebox.R;
import com.quavodor.gamebox.search.DbDao;
import com.quavodor.gamebox.search.SeachRecordAdapter;

/**
 * Search: a text field, a search button and the earlier keywords. A search saves an unseen keyword
 * and opens the results.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtSearch;
    private DbDao mDbDao;
    private SeachRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mEtSearch = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);
        mDbDao = new DbDao(this);
        mAdapter = new SeachRecordAdapter(mDbDao.queryData(""), this);
        RecyclerView rcvHistory = findViewById(R.id.rcv_history);
        rcvHistory.setLayoutManager(new LinearLayoutManager(this));
        rcvHistory.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SeachRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                // A history keyword takes the same path as typed text; since it is already stored,
                // it is not stored twice.
                search(name);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keywords saved by the results screen show on return.
        mAdapter.updata(mDbDao.queryData(""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_search:
                // The text is trimmed first, so text made only of spaces counts as empty.
                search(mEtSearch.getText().toString().trim());
                break;
        }
    }

    private void search(String text) {
        if (text.length() == 0) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // hasData keeps the history free of duplicates: searching the same word twice leaves one
        // row.
        if (!mDbDao.hasData(text)) {
            mDbDao.insertData(text);
        }
        Intent intent = new Intent(this, SearchTwoActivity.class);
        intent.putExtra("search", text);
        startActivity(intent);
    }
}
