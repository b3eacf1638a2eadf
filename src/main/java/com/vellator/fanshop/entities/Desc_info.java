package com.vellator.fanshop.entities;

/**
 * The desc_info part of a goods detail reply. GoodsDesc keeps a slot for it but reads nothing into
 * it, so it has no fields.
 */
public class Desc_info {
}
