// Part of the replacement for code.realya.imageloader (the original project's image-loading module,
// not available): Glide's annotation processor generates GlideApp in this package from this module.
package code.realya.imageloader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class AppImageModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
