/*
 * A Gson-bound pair of a link URL and its display title, nested inside Config.
 */
package com.evmerix.android.config;

public class ConfigUrl
{
	private String url;
	private String title;

	public String getUrl()
	{
		return url;
	}

	public String getTitle()
	{
		return title;
	}
}
