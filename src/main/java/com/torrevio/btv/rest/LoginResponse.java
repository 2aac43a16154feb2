/*
 * Carries the server's reply to a login: account, client, contact, language, region and session
 * identifiers plus a set of per-account option flags. Gson fills it through the implicit
 * no-argument constructor, so any key missing from the JSON leaves its field null. The class
 * implements neither Parcelable nor Serializable, so passing it between Android components means
 * copying its values out first.
 */
package com.torrevio.btv.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * The JSON key is fixed by this annotation, so renaming the Java field is harmless. Changing
     * the annotation string instead would stop the value from being read.
     */
    @SerializedName("id_regionculture")
    @Expose
    private Integer idRegionculture;
    @SerializedName("id_language")
    @Expose
    private Integer idLanguage;
    @SerializedName("id_contact")
    @Expose
    private Integer idContact;
    @SerializedName("id_client")
    @Expose
    private Integer idClient;
    /**
     * The numeric status and the text in accountstatusdesc arrive as separate keys; nothing here
     * keeps the two consistent.
     */
    @SerializedName("accountstatus")
    @Expose
    private Integer accountstatus;
    /**
     * Kept as the raw string from the server; this class does not parse or check it.
     */
    @SerializedName("dateformat")
    @Expose
    private String dateformat;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("culture")
    @Expose
    private String culture;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * The session identifier is a String, unlike the numeric id_ fields above, so it is never
     * converted to a number.
     */
    @SerializedName("idsession")
    @Expose
    private String idsession;
    @SerializedName("accountstatusdesc")
    @Expose
    private String accountstatusdesc;
    /**
     * All Boolean fields are wrappers: an absent key yields null rather than false.
     */
    @SerializedName("isDev")
    @Expose
    private Boolean isDev;
    /**
     * Stored as a plain Integer; this class does not read or check any bits in it.
     */
    @SerializedName("rolemask")
    @Expose
    private Integer rolemask;
    @SerializedName("isenableautoassign")
    @Expose
    private Boolean isenableautoassign;
    @SerializedName("isautoassign")
    @Expose
    private Boolean isautoassign;
    /**
     * Integer wrapper, so null when the key is missing; unboxing it in arithmetic or comparisons
     * then throws NullPointerException.
     */
    @SerializedName("passmark")
    @Expose
    private Integer passmark;
    @SerializedName("usestvflexplayer")
    @Expose
    private Boolean usestvflexplayer;
    @SerializedName("isusesnapshot")
    @Expose
    private Boolean isusesnapshot;
    @SerializedName("isautoreschedule")
    @Expose
    private Boolean isautoreschedule;
    @SerializedName("isallowoverridesnapshot")
    @Expose
    private Boolean isallowoverridesnapshot;
    /**
     * A count delivered by the server; nothing here checks it against any other field.
     */
    @SerializedName("numberofoptionalfields")
    @Expose
    private Integer numberofoptionalfields;
    /**
     * Kept exactly as received; this class neither checks nor loads it.
     */
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("issendpasswordinemail")
    @Expose
    private Boolean issendpasswordinemail;
    @SerializedName("ispasswordchanged")
    @Expose
    private Boolean ispasswordchanged;

    /**
     * The accessors just return or replace fields without validation, so any of them can hand back
     * null.
     */
    public Integer getIdRegionculture() {
        return idRegionculture;
    }

    public void setIdRegionculture(Integer idRegionculture) {
        this.idRegionculture = idRegionculture;
    }

    public Integer getIdLanguage() {
        return idLanguage;
    }

    public void setIdLanguage(Integer idLanguage) {
        this.idLanguage = idLanguage;
    }

    public Integer getIdContact() {
        return idContact;
    }

    public void setIdContact(Integer idContact) {
        this.idContact = idContact;
    }

    public Integer getIdClient() {
        return idClient;
    }

    public void setIdClient(Integer idClient) {
        this.idClient = idClient;
    }

    public Integer getAccountstatus() {
        return accountstatus;
    }

    public void setAccountstatus(Integer accountstatus) {
        this.accountstatus = accountstatus;
    }

    public String getDateformat() {
        return dateformat;
    }

    public void setDateformat(String dateformat) {
        this.dateformat = dateformat;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdsession() {
        return idsession;
    }

    public void setIdsession(String idsession) {
        this.idsession = idsession;
    }

    public String getAccountstatusdesc() {
        return accountstatusdesc;
    }

    public void setAccountstatusdesc(String accountstatusdesc) {
        this.accountstatusdesc = accountstatusdesc;
    }

    /**
     * Like every Boolean getter here, this returns null when the server omitted the flag; compare
     * with Boolean.TRUE.equals(...) to avoid unboxing a null.
     */
    public Boolean getIsDev() {
        return isDev;
    }

    public void setIsDev(Boolean isDev) {
        this.isDev = isDev;
    }

    public Integer getRolemask() {
        return rolemask;
    }

    public void setRolemask(Integer rolemask) {
        this.rolemask = rolemask;
    }

    public Boolean getIsenableautoassign() {
        return isenableautoassign;
    }

    public void setIsenableautoassign(Boolean isenableautoassign) {
        this.isenableautoassign = isenableautoassign;
    }

    public Boolean getIsautoassign() {
        return isautoassign;
    }

    public void setIsautoassign(Boolean isautoassign) {
        this.isautoassign = isautoassign;
    }

    public Integer getPassmark() {
        return passmark;
    }

    public void setPassmark(Integer passmark) {
        this.passmark = passmark;
    }

    public Boolean getUsestvflexplayer() {
        return usestvflexplayer;
    }

    public void setUsestvflexplayer(Boolean usestvflexplayer) {
        this.usestvflexplayer = usestvflexplayer;
    }

    public Boolean getIsusesnapshot() {
        return isusesnapshot;
    }

    public void setIsusesnapshot(Boolean isusesnapshot) {
        this.isusesnapshot = isusesnapshot;
    }

    public Boolean getIsautoreschedule() {
        return isautoreschedule;
    }

    public void setIsautoreschedule(Boolean isautoreschedule) {
        this.isautoreschedule = isautoreschedule;
    }

    public Boolean getIsallowoverridesnapshot() {
        return isallowoverridesnapshot;
    }

    public void setIsallowoverridesnapshot(Boolean isallowoverridesnapshot) {
        this.isallowoverridesnapshot = isallowoverridesnapshot;
    }

    public Integer getNumberofoptionalfields() {
        return numberofoptionalfields;
    }

    public void setNumberofoptionalfields(Integer numberofoptionalfields) {
        this.numberofoptionalfields = numberofoptionalfields;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Boolean getIssendpasswordinemail() {
        return issendpasswordinemail;
    }

    public void setIssendpasswordinemail(Boolean issendpasswordinemail) {
        this.issendpasswordinemail = issendpasswordinemail;
    }

    /**
     * Last of the plain accessors; no method in this class derives a value from other fields.
     */
    public Boolean getIspasswordchanged() {
        return ispasswordchanged;
    }

    public void setIspasswordchanged(Boolean ispasswordchanged) {
        this.ispasswordchanged = ispasswordchanged;
    }

}
