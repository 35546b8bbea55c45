/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.bellefen.mecool.bean;

public class ChatBean {
}
