/*
 * Declares an empty class with no fields or methods.
 */
package com.vellator.fanshop.views;

public class CornersTransform {
}
