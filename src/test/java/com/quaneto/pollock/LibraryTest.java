/*
 * Checks two utilities from the material dialogs library against real views and real assets under
 * Robolectric with native graphics. The scroll check gets RecyclerViews built by list, which lays
 * out rows fixed at 100 px inside a view 200 px wide and of a chosen height, so the answer depends
 * on whether the last row's bottom fits. The typeface check packs a font into a throwaway APK in
 * the cache directory and mounts it with a fresh AssetManager behind a wrapping context. A later
 * lookup through the plain application context then shows the result was cached by name.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.util.RecyclerUtil;
import com.afollestad.materialdialogs.util.TypefaceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The dialog library's utilities that the app holds: RecyclerUtil and TypefaceHelper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    // Three rows of 100 px: content runs past a view that cuts the last row or doesn't reach it
    @Test
    public void recyclerRunsPastItsViewUnlessLastRowFits() {
        // Three rows take 300 px, which fits inside 350 px, so nothing runs past the view.
        assertFalse(RecyclerUtil.canRecyclerViewScroll(list(3, 350, new LinearLayoutManager(app))));
        // A list with no rows has nothing to scroll either.
        assertFalse(RecyclerUtil.canRecyclerViewScroll(list(0, 350, new LinearLayoutManager(app))));
        // At 250 px the third row (200 to 300) is cut, and at 150 px the second is cut, so both
        // report content past the view.
        assertTrue(RecyclerUtil.canRecyclerViewScroll(list(3, 250, new LinearLayoutManager(app))));
        assertTrue(RecyclerUtil.canRecyclerViewScroll(list(3, 150, new LinearLayoutManager(app))));
        try {
            // An anonymous LayoutManager is neither linear nor grid, so the helper throws instead
            // of answering.
            RecyclerUtil.canRecyclerViewScroll(list(3, 350, new RecyclerView.LayoutManager() { }));
            fail("Another layout manager was accepted");
        } catch (MaterialDialog.NotImplementedException expected) {
            // Only linear and grid layout managers are known
        }
    }

    // assets/fonts/NAME.ttf, loaded once per name: a second call needs the asset no more
    @Test
    public void typefaceComesFromFontAssetOncePerName() throws Exception {
        File apk = new File(app.getCacheDir(), "fonts.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream font = getClass().getResourceAsStream("DejaVuSansMono-Oblique.ttf")) {
            // The helper reads fonts/NAME.ttf from assets, so the entry must sit under assets/ in
            // the archive for the AssetManager to find it.
            zip.putNextEntry(new ZipEntry("assets/fonts/Mono.ttf"));
            font.transferTo(zip);
        }
        // A new AssetManager holds only this APK, so the font can come from nowhere else.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Context withFont = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        Typeface mono = TypefaceHelper.get(withFont, "Mono");
        // The packed face is oblique, so isItalic shows the typeface really was built from that
        // asset.
        assertTrue(mono.isItalic());
        // The application context has no such asset, so getting the very same object back proves
        // the first result was cached under "Mono".
        assertSame(mono, TypefaceHelper.get(app, "Mono"));
        try {
            // Nothing is cached for "Sans" and no asset exists for it, so the load throws.
            TypefaceHelper.get(withFont, "Sans");
            fail("A missing font was found");
        } catch (RuntimeException expected) {
            // No assets/fonts/Sans.ttf
        }
    }

    /** A list of rows 100 px high, laid out in a view of the given height. */
    private RecyclerView list(int rows, int height, RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(app, null);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return rows;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(app);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
        // Exact measure and layout run the layout manager, so the child rows exist before the
        // scroll check reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, height);
        return list;
    }
}
