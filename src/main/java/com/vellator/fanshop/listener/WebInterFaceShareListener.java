/*
 * Callback that receives a File through callContent for its implementer to use.
 */
package com.vellator.fanshop.listener;

import java.io.File;

public interface WebInterFaceShareListener {
    void callContent(File file);
}
