/*
 * Runs MD5 and SHA-1 hashing and getShowPhone, printing each result without assertions, so a test
 * fails only if a call throws.
 */
package com.wp.common;

import android.test.AndroidTestCase;

import com.wp.common.common.ToolOfCipher;
import com.wp.common.common.ToolOfString;
import com.wp.common.net.beans.BasePostBean;

public class UnitTest extends AndroidTestCase {
	public void testEccryptMD5() {
		// The MD5 string is set as the bean's password and serialized with beanToGson, showing the
		// hashed value inside the JSON.
		String md5 = ToolOfCipher.eccryptMD5Str("dsfdsafdsf23432542354235dfgdfsgdsfgeadsgf412311312423");
		System.out.println("eccryptMD5Str  wp-->" + md5);
		BasePostBean bean = new BasePostBean();
		bean.setPassword(md5);
		String gson = bean.beanToGson();
		System.out.println("gson  wp-->" + gson);
	}

	public void testEncodeSHA1(){
		String md5 = ToolOfCipher.encodeSHA1("-djk3456789+=123看哦了——a_bccmsuemgjsl;al:dqpdmcldojuedidkdjdjfkj");
		System.out.println("testEncodeSHA1-->" + md5);
	}

	public void testReplace(){
		String showName = ToolOfString.getShowPhone("13800000000");
		System.out.println("getShowName-->" + showName);
	}
}
