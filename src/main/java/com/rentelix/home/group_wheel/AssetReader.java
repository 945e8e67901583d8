/*
 * Reads an asset fully into memory in 4 KB chunks and decodes it as UTF-8. An IOException yields
 * an empty string, and the stream is closed whenever it was opened.
 */
package com.rentelix.home.group_wheel;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读 assets 下的文本文件（UTF-8）。
 */
class AssetReader
{

	private AssetReader()
	{
	}

	/** 整个文件的文字；读不到时为空串 */
	static String readText(Context context, String assetName)
	{
		InputStream in = null;
		try
		{
			in = context.getAssets().open(assetName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
