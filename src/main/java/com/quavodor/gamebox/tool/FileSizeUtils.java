/*
 * Formats a size as a one-decimal string by dividing by 1024 until the value drops below the next
 * step, rounding half up through BigDecimal; negative input returns "0kb".
 */
package com.quavodor.gamebox.tool;

import java.math.BigDecimal;

public class FileSizeUtils {

    // 将文件大小转换成便于阅读的格式，保留一位小数
    public static String formatFileSize(double fileS){
        String fileSizeString = "";

        if(fileS < 0d)
        {
            return "0kb";
        }

        //按1024进制换算
        double dK = fileS /1024;
        if ( dK < 1d)
        {
            // Going through Double.toString gives BigDecimal the double's short decimal form
            // instead of its exact binary expansion before rounding.
            fileSizeString = new BigDecimal(Double.toString(fileS)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }else {
            dK = dK / 1024;
            if (dK < 1d){
                BigDecimal b = new BigDecimal(Double.toString(fileS / 1024));
                fileSizeString = b.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
            } else {
                dK = dK/ 1024;
                if (dK < 1d){
                    BigDecimal b = new BigDecimal(Double.toString(fileS / 1024 / 1024));
                    fileSizeString = b.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                } else {
                    dK = dK /1024;
                    if (dK < 1d){
                        BigDecimal b = new BigDecimal(Double.toString(fileS / 1024 / 1024 / 1024));
                        fileSizeString = b.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    } else  {
                        BigDecimal b = new BigDecimal(Double.toString(fileS / 1024 / 1024 / 1024));
                        fileSizeString = b.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    }
                }
            }
        }
        return  fileSizeString;
    }


}
