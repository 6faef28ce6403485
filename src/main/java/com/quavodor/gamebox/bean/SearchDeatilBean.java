/*
 * Holds the full detail record of one resource as string properties, each with a plain getter and
 * setter and no other logic. Every value, including sizes, hit counts, yes-or-no flags and times,
 * is kept as text, so callers have to parse or compare strings themselves. A bare default
 * constructor and setters are the only way to fill an instance.
 */
package com.quavodor.gamebox.bean;

public class SearchDeatilBean {

    /**
     * Identifier of the resource, stored as text rather than a number.
     */
    private String ID;
    private String CatalogName;
    private String ResName;
    private String ResVer;
    /**
     * Keyword text kept exactly as received; any splitting into tags is left to the caller.
     */
    private String Keys;
    /**
     * Resource size kept as a string; it has to be converted, for example with Double.parseDouble,
     * before any arithmetic or formatting.
     */
    private String ResSize;
    private String ResLanguage;
    private String SmallImg;
    private String PreviewImg;
    /**
     * A field named System hides java.lang.System inside this class, so any code added here that
     * needs the standard System class must write java.lang.System in full.
     */
    private String System;
    private String Excerpt;
    private String Content;
    private String DateAndTime;
    private String UpdateTime;
    /**
     * The total, monthly and weekly hit counts are strings, so sorting them as text would order
     * "100" before "9" unless they are parsed first.
     */
    private String HitsTotal;
    private String HitsMonth;
    private String HitsWeek;
    /**
     * The hot, top and best flags are strings rather than booleans, so checking one means
     * comparing its text.
     */
    private String isHot;
    private String isTop;
    private String isBest;
    private String Url;
    /**
     * The only field starting with a lowercase letter; like the rest, it is returned exactly as it
     * was set.
     */
    private String status;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCatalogName() {
        return CatalogName;
    }

    public void setCatalogName(String CatalogName) {
        this.CatalogName = CatalogName;
    }

    public String getResName() {
        return ResName;
    }

    public void setResName(String ResName) {
        this.ResName = ResName;
    }

    public String getResVer() {
        return ResVer;
    }

    public void setResVer(String ResVer) {
        this.ResVer = ResVer;
    }

    public String getKeys() {
        return Keys;
    }

    public void setKeys(String Keys) {
        this.Keys = Keys;
    }

    public String getResSize() {
        return ResSize;
    }

    public void setResSize(String ResSize) {
        this.ResSize = ResSize;
    }

    public String getResLanguage() {
        return ResLanguage;
    }

    public void setResLanguage(String ResLanguage) {
        this.ResLanguage = ResLanguage;
    }

    public String getSmallImg() {
        return SmallImg;
    }

    public void setSmallImg(String SmallImg) {
        this.SmallImg = SmallImg;
    }

    public String getPreviewImg() {
        return PreviewImg;
    }

    public void setPreviewImg(String PreviewImg) {
        this.PreviewImg = PreviewImg;
    }

    /**
     * Returns the field, not the java.lang.System class, because the field hides that class within
     * this class.
     */
    public String getSystem() {
        return System;
    }

    public void setSystem(String System) {
        this.System = System;
    }

    public String getExcerpt() {
        return Excerpt;
    }

    public void setExcerpt(String Excerpt) {
        this.Excerpt = Excerpt;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDateAndTime() {
        return DateAndTime;
    }

    public void setDateAndTime(String DateAndTime) {
        this.DateAndTime = DateAndTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getHitsTotal() {
        return HitsTotal;
    }

    public void setHitsTotal(String HitsTotal) {
        this.HitsTotal = HitsTotal;
    }

    public String getHitsMonth() {
        return HitsMonth;
    }

    public void setHitsMonth(String HitsMonth) {
        this.HitsMonth = HitsMonth;
    }

    public String getHitsWeek() {
        return HitsWeek;
    }

    public void setHitsWeek(String HitsWeek) {
        this.HitsWeek = HitsWeek;
    }

    /**
     * Getter names add "Is" to the flag fields, so getIsHot reads isHot.
     */
    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsBest() {
        return isBest;
    }

    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
