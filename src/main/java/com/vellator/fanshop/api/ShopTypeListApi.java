/*
 * Empty class in the api package, with no fields or methods.
 */
package com.vellator.fanshop.api;

public class ShopTypeListApi {
}
