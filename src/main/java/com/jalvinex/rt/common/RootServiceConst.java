/*
 * Holds one static, non-final version number, currently set to 10.
 */
package com.jalvinex.rt.common;

public class RootServiceConst {
	public static int VERSION = 10;
}
