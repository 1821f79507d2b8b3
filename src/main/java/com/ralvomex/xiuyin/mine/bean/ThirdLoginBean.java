/*
 * Holds one flat record of account values together with a returnCode and returnMsg pair, all
 * exposed through plain getters and setters that store and return values without checks or
 * conversion. Implementing Serializable lets an instance be written out and restored as a whole.
 * Every field is a primitive int or a String, so no nested object has to be serializable itself.
 * Unset String fields stay null and unset int fields stay 0, so a count of 0 cannot be told apart
 * from one that was never set.
 */
package com.ralvomex.xiuyin.mine.bean;

import java.io.Serializable;

public class ThirdLoginBean implements Serializable {

    private int age;
    private int attentionTotal;
    private String returnCode;
    private String returnMsg;
    private int user_id;
    private String user_name;
    private String user_phone;
    private String user_type;
    /**
     * head_img and headimgurl are separate fields with separate accessors. Setting one never
     * changes the other, so a caller must choose which one it reads.
     */
    private String head_img;
    private String sex;
    /**
     * bean_count and the four Total counters are plain ints with no bound enforced, so negative
     * values are stored as given and sums can overflow int.
     */
    private int bean_count;
    private int shareTotal;
    private int discussionTotal;
    private int collectionTotal;
    private String open_id;
    private String create_time;

    private int teacher_id;
    private String headimgurl;
    private String introduce;
    /**
     * birth_date and create_time are raw Strings. No parsing or format check happens in this
     * class.
     */
    private String birth_date;
    /**
     * is_authority is a String while is_best_user and level are ints, so a caller compares the
     * first as text and the others as numbers.
     */
    private String is_authority;
    private int is_best_user;
    private int level;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getIs_authority() {
        return is_authority;
    }

    public void setIs_authority(String is_authority) {
        this.is_authority = is_authority;
    }

    public int getIs_best_user() {
        return is_best_user;
    }

    public void setIs_best_user(int is_best_user) {
        this.is_best_user = is_best_user;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public int getDiscussionTotal() {
        return discussionTotal;
    }

    public void setDiscussionTotal(int discussionTotal) {
        this.discussionTotal = discussionTotal;
    }

    /**
     * Declared apart from the other fields, but it is an ordinary non-transient field, so it is
     * serialized like the rest. It stays 0 until setCredit_number is called.
     */
    private int credit_number;

    public int getCredit_number() {
        return credit_number;
    }

    public void setCredit_number(int credit_number) {
        this.credit_number = credit_number;
    }

    public int getBean_count() {
        return bean_count;
    }

    public void setBean_count(int bean_count) {
        this.bean_count = bean_count;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getAttentionTotal() {
        return attentionTotal;
    }

    public void setAttentionTotal(int attentionTotal) {
        this.attentionTotal = attentionTotal;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }
}
