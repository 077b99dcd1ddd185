/*
 * Holds one consultant card as plain mutable values, each read and written through its own getter
 * and setter pair. Being Serializable lets a whole card be passed on by Java serialization.
 */
package com.melrenia.des.common.model;

import java.io.Serializable;

/** A consultant card as a chat message carries it (bizInfo.consultantData, JSON). */
public class ConsultantDetailMsgBean implements Serializable {
    /**
     * Each String field starts null and stays null until its setter runs or parsing fills it, so
     * readers must allow for missing values.
     */
    private String id;
    private String name;
    private String personPhoto;
    private String counselorLevel;
    /**
     * A primitive int, so an unset fee reads as 0, not null, and a 0 cannot tell a free card from
     * a missing fee.
     */
    private int consultingFee;
    private String typeName;
    private String address;
    private String remark;
    private String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPersonPhoto() { return personPhoto; }
    public void setPersonPhoto(String personPhoto) { this.personPhoto = personPhoto; }
    public String getCounselorLevel() { return counselorLevel; }
    public void setCounselorLevel(String counselorLevel) { this.counselorLevel = counselorLevel; }
    public int getConsultingFee() { return consultingFee; }
    public void setConsultingFee(int consultingFee) { this.consultingFee = consultingFee; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
