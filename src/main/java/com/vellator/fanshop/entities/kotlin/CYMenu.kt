package com.vellator.fanshop.entities.kotlin

import java.io.Serializable

/**
 * An entry of the start-up navigation menu (the "navigation" part of the version reply, kept as
 * navigation_json). MainActivity only holds a list of these and reads no member, so it has none.
 */
class CYMenu : Serializable
