/*
 * Stand-in for the WeChat SDK's image: its bytes, or the path of its file.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;
	public String imagePath;

	public WXImageObject() {
	}

	public WXImageObject(byte[] data) {
		imageData = data;
	}

	public void setImagePath(String path) {
		imagePath = path;
	}
}
