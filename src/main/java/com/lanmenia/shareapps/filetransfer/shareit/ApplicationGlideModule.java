/*
 * Registers a two-step Glide pipeline for ApplicationInfo models. AppInfoLoader passes the model
 * on as its own data, with a cache key made from the package name and source path. DrawableDecoder
 * then asks the PackageManager for that app's icon and wraps it in a DrawableResource. Manifest
 * parsing is switched off, so Glide reads no modules declared in the manifest.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.signature.ObjectKey;

import app.ads.AppInfoFetcher;
import app.ads.DrawableResource;

/**
 * The app's Glide module: teaches Glide to load an installed app's icon from its ApplicationInfo.
 * No annotation processor runs in this build, so com.bumptech.glide.GeneratedAppGlideModuleImpl
 * (written by hand, as the processor would) hands this module and app.ads.AppRequestManager to
 * Glide.
 */
@GlideModule
public class ApplicationGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds these after Glide's built-in entries rather than replacing them; the
        // loader's output type, ApplicationInfo, is the decoder's input type, and that is what
        // chains the two.
        registry.append(ApplicationInfo.class, ApplicationInfo.class, new AppInfoLoader.Factory());
        registry.append(ApplicationInfo.class, Drawable.class, new DrawableDecoder(context));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /** Passes the ApplicationInfo model through as the data (AppInfoFetcher). */
    public static class AppInfoLoader implements ModelLoader<ApplicationInfo, ApplicationInfo> {

        @Override
        public LoadData<ApplicationInfo> buildLoadData(ApplicationInfo model, int width, int height, Options options) {
            // Key example: package a.b installed at /data/app/x/base.apk gives
            // "a.b//data/app/x/base.apk", so an install at a new path gets a new cache entry
            // instead of the old icon.
            return new LoadData<>(new ObjectKey(model.packageName + "/" + model.sourceDir), new AppInfoFetcher(this, model));
        }

        @Override
        public boolean handles(ApplicationInfo model) {
            // Accepts every ApplicationInfo, so this loader never declines a model of that type.
            return true;
        }

        public static class Factory implements ModelLoaderFactory<ApplicationInfo, ApplicationInfo> {
            @Override
            public ModelLoader<ApplicationInfo, ApplicationInfo> build(MultiModelLoaderFactory multiFactory) {
                // The loader holds no state, so a new one per build is cheap and teardown has
                // nothing to release.
                return new AppInfoLoader();
            }

            @Override
            public void teardown() {
            }
        }
    }

    /** Decodes an ApplicationInfo into the app's icon (DrawableResource). */
    public static class DrawableDecoder implements ResourceDecoder<ApplicationInfo, Drawable> {
        public final Context context;

        public DrawableDecoder(Context context) {
            this.context = context;
        }

        @Override
        public boolean handles(ApplicationInfo source, Options options) {
            return true;
        }

        @Override
        public Resource<Drawable> decode(ApplicationInfo source, int width, int height, Options options) {
            // The width and height are not used: the drawable comes at whatever size the
            // PackageManager returns it.
            return new DrawableResource(this, context.getPackageManager().getApplicationIcon(source));
        }
    }
}
