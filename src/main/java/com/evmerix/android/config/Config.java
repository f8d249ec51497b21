/*
 * Gson target for the bundled config.json: fields are filled by reflection from JSON keys with the
 * same names, so renaming a field breaks the match, and absent keys stay null.
 */
package com.evmerix.android.config;

public class Config
{
	private String bundle_id;
	private String base_url;
	/**
	 * feedback and help are nested JSON objects, each holding a url and a title.
	 */
	private ConfigUrl feedback;
	private ConfigUrl help;
	private String gcm_sender_id;
	private String app_name;

	public String getBundle_id()
	{
		return bundle_id;
	}

	public String getBase_url()
	{
		return base_url;
	}

	public ConfigUrl getFeedback()
	{
		return feedback;
	}

	public ConfigUrl getHelp()
	{
		return help;
	}

	public String getGcm_sender_id()
	{
		return gcm_sender_id;
	}

	public String getApp_name()
	{
		return app_name;
	}
}
