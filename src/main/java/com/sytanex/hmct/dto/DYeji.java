/*
 * Holds one record for serialization: a user's identity and profile fields, a level, a creation
 * time, a total count and two money amounts. It also holds a name and a count for each of seven
 * numbered levels (0 to 6) and for a no-level bucket. Every field carries @Expose, so a Gson
 * instance built to exclude fields without that annotation still reads and writes all of them.
 * Each field has a getter and a setter, and no method computes or checks anything.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DYeji implements Serializable
{
	/**
	 * Text fields, including level and createTime, which are kept as strings here; each is null
	 * until it is set or filled by deserialization.
	 */
	@Expose
	private String id,username,nickname,head,level0name,level1name,level2name,level3name,level4name,level5name,level6name,nolevelname,level,createTime;
	/**
	 * Counts default to 0; nothing here keeps allcount equal to the sum of the per-level counts or
	 * ties number to them.
	 */
	@Expose
	private int number,nolevelcount,level0count,level1count,level2count,level3count,level4count,level5count,level6count,allcount;
	/**
	 * Both amounts default to 0.0 and are set independently; no code here relates paymoney to
	 * allmoney.
	 */
	@Expose
	private float allmoney,paymoney;
	
	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public int getNumber() {
		return number;
	}
	public String getNickname() {
		return nickname;
	}
	public String getHead() {
		return head;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public float getAllmoney() {
		return allmoney;
	}
	public float getPaymoney() {
		return paymoney;
	}
	public String getLevel() {
		return level;
	}
	public int getAllcount() {
		return allcount;
	}
	public String getNolevelname() {
		return nolevelname;
	}
	public int getNolevelcount() {
		return nolevelcount;
	}
	/**
	 * Each level's name and count are separate fields, so callers pair them by level number, e.g.
	 * getLevel3name with getLevel3count.
	 */
	public String getLevel0name() {
		return level0name;
	}
	public int getLevel0count() {
		return level0count;
	}
	public String getLevel1name() {
		return level1name;
	}
	public int getLevel1count() {
		return level1count;
	}
	public String getLevel2name() {
		return level2name;
	}
	public int getLevel2count() {
		return level2count;
	}
	public String getLevel3name() {
		return level3name;
	}
	public int getLevel3count() {
		return level3count;
	}
	public String getLevel4name() {
		return level4name;
	}
	public int getLevel4count() {
		return level4count;
	}
	public String getLevel5name() {
		return level5name;
	}
	public int getLevel5count() {
		return level5count;
	}
	public String getLevel6name() {
		return level6name;
	}
	public int getLevel6count() {
		return level6count;
	}
	/**
	 * Setters store values exactly as given, with no range or null checks, so negative counts or
	 * null names pass through unchanged.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setAllmoney(float allmoney) {
		this.allmoney = allmoney;
	}
	public void setPaymoney(float paymoney) {
		this.paymoney = paymoney;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}
	public void setNolevelname(String nolevelname) {
		this.nolevelname = nolevelname;
	}
	public void setNolevelcount(int nolevelcount) {
		this.nolevelcount = nolevelcount;
	}
	public void setLevel0name(String level0name) {
		this.level0name = level0name;
	}
	public void setLevel0count(int level0count) {
		this.level0count = level0count;
	}
	public void setLevel1name(String level1name) {
		this.level1name = level1name;
	}
	public void setLevel1count(int level1count) {
		this.level1count = level1count;
	}
	public void setLevel2name(String level2name) {
		this.level2name = level2name;
	}
	public void setLevel2count(int level2count) {
		this.level2count = level2count;
	}
	public void setLevel3name(String level3name) {
		this.level3name = level3name;
	}
	public void setLevel3count(int level3count) {
		this.level3count = level3count;
	}
	public void setLevel4name(String level4name) {
		this.level4name = level4name;
	}
	public void setLevel4count(int level4count) {
		this.level4count = level4count;
	}
	public void setLevel5name(String level5name) {
		this.level5name = level5name;
	}
	public void setLevel5count(int level5count) {
		this.level5count = level5count;
	}
	public void setLevel6name(String level6name) {
		this.level6name = level6name;
	}
	public void setLevel6count(int level6count) {
		this.level6count = level6count;
	}
	

}
