/*
 * A Realm-persisted record of device and app descriptors, keyed by bundle_id, which toHashMap
 * flattens into a string map.
 */
package com.evmerix.android.config;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;

public class AppData extends RealmObject
{
	/**
	 * As primary key, bundle_id allows at most one stored AppData per bundle id.
	 */
	@PrimaryKey
	private String bundle_id;
	private String magdata_version;
	private String scale;
	private String idiom;
	private String timezone;
	private String bundle_version;
	private String udid;
	private String display;

	public String getBundle_id()
	{
		return bundle_id;
	}

	public String getMagdata_version()
	{
		return magdata_version;
	}

	public String getScale()
	{
		return scale;
	}

	public String getIdiom()
	{
		return idiom;
	}

	public String getTimezone()
	{
		return timezone;
	}

	public String getBundle_version()
	{
		return bundle_version;
	}

	public String getUdid() { return udid; }

	public String getDisplay() { return display; }

	public void setBundle_id(String bundle_id)
	{
		this.bundle_id = bundle_id;
	}

	public void setMagdata_version(String magdata_version)
	{
		this.magdata_version = magdata_version;
	}

	public void setScale(String scale)
	{
		this.scale = scale;
	}

	public void setIdiom(String idiom)
	{
		this.idiom = idiom;
	}

	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	public void setBundle_version(String bundle_version)
	{
		this.bundle_version = bundle_version;
	}

	public void setUdid(String udid) { this.udid = udid; }

	public void setDisplay(String display) { this.display = display; }

	/**
	 * Copies all eight fields into a new map under their snake_case names. Null fields become null
	 * values, since HashMap accepts them, and a null d throws NullPointerException at the first
	 * getter.
	 */
	static public HashMap<String, String> toHashMap(AppData d) {
		HashMap<String, String> h = new HashMap<>();
		h.put("magdata_version", d.getMagdata_version());
		h.put("scale", d.getScale());
		h.put("bundle_id", d.getBundle_id());
		h.put("idiom", d.getIdiom());
		h.put("timezone", d.getTimezone());
		h.put("bundle_version", d.getBundle_version());
		h.put("udid", d.getUdid());
		h.put("display", d.getDisplay());
		return h;
	}
}
