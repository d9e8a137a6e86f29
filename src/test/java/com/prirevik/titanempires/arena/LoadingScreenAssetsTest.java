/*
 * Checks the shipped boot assets from disk with libGDX's parsers alone, with no textures loaded.
 * Atlas files are parsed to check that their page images exist and that the loading screen's
 * regions are there, and the two default fonts must each have exactly one page image on disk.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The shipped boot assets hold what the loading screen opens (files under 001_com/src/main/assets). */
public class LoadingScreenAssetsTest {

    /** AssetFileResolver puts "<media format>/<density>/" (ETC/XHDPI on this build) before "ui/" names. */
    private static File assets() {
        // Tried first as a path relative to the working folder.
        File dir = new File("001_com/src/main/assets");
        if (!dir.isDirectory()) {
            // runs from another folder: the resources folder on the class path sits beside the assets
            dir = new File(new File(LoadingScreenAssetsTest.class.getResource("/privacy.txt").getPath()).getParentFile().getParentFile(), "assets");
        }
        return dir;
    }

    private static Set<String> regions(String atlas) {
        FileHandle file = new FileHandle(new File(assets(), "ETC/XHDPI/ui/" + atlas));
        // Parses the atlas text only, resolving page images against the atlas's own folder, with
        // no flipping.
        TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
        Set<String> names = new HashSet<String>();
        // Every page image must exist before any region name is collected.
        for (TextureAtlasData.Page page : data.getPages()) {
            assertTrue(page.textureFile + " missing", page.textureFile.exists());
        }
        Array<TextureAtlasData.Region> list = data.getRegions();
        for (TextureAtlasData.Region region : list) {
            names.add(region.name);
        }
        return names;
    }

    @Test
    public void bootAtlasesHoldTheLoadingScreenRegions() {
        // The two atlases are merged because the required regions are split between them; for
        // example, `logo_flag` is under BaseScreen.
        Set<String> names = regions("BaseScreen.atlas");
        names.addAll(regions("LoadingScreen.atlas"));
        for (String region : new String[] {"LoadingScreen/boot/logo_prirevik", "BaseScreen/boot/logo_flag",
                "LoadingScreen/boot/logo_circle", "LoadingScreen/boot/logo_wi_bg",
                "LoadingScreen/boot/progress_small_orange", "LoadingScreen/boot/tip_bg"}) {
            assertTrue(region, names.contains(region));
        }
        // These backgrounds are checked as plain image files, not as atlas regions.
        assertTrue(new File(assets(), "ETC/XHDPI/ui/logo_gradient_bg.png").isFile());
        assertTrue(new File(assets(), "ETC/XHDPI/ui/splash_normal.png").isFile());
    }

    @Test
    public void defaultFontsOpenWithTheirPages() {
        for (String name : new String[] {"BD_Hero_Combined", "SoupOfJustice"}) {
            // The page image paths in `imagePaths` are resolved from the .fnt file's location;
            // exactly one page is required, and it must exist.
            BitmapFontData data = new BitmapFontData(new FileHandle(new File(assets(), "fonts/" + name + ".fnt")), false);
            assertTrue(name, data.imagePaths.length == 1 && new File(data.imagePaths[0]).isFile());
        }
    }
}
