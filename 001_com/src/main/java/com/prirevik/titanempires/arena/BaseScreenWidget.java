/*
 * Builds a font test screen that draws the upper-case alphabet in red at nine scales, stacked
 * upward from the bottom left, with two orange buttons along the top. The variant picks both the
 * font and the layer given to each label. The font comes from variant % 6 (0 to 2 use
 * BD_Hero_Combined, 3 to 5 use SoupOfJustice) and the layer from variant % 3 (input, modal,
 * notify), so variants 0 to 5 cover all six pairs; variant 4, for example, uses SoupOfJustice on
 * the modal layer. The left button opens a new screen with the next variant, the right one sets
 * outline values on the labels, and back quits the application.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.ui.StyledLabel;

import java.util.Locale;

public class BaseScreenWidget extends BaseScreen implements InputProcessor {
    /**
     * Filled in build in drawing order, smallest scale first; FontTestApplyListener walks it.
     */
    Array<StyledLabel> labels;
    /**
     * Read with % 6 and % 3 in build, and incremented by FontTestBackListener to step to the next
     * combination.
     */
    int variant;

    public BaseScreenWidget(GameApplication gameApplication, int idx) {
        super("FontTest");
        variant = idx;
    }

    @Override
    public void loadScreen() {
        super.loadScreen();
        // Set after the super call, so CREATED is the state that stands once loadScreen returns.
        state = LoadState.CREATED;
    }

    @Override
    public InputProcessor[] getInputProcessors() {
        return new InputProcessor[]{this};
    }

    @Override
    public boolean keyDown(int i) {
        return false;
    }

    @Override
    public boolean keyUp(int i) {
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean touchDown(int i, int i2, int i3, int i4) {
        return false;
    }

    @Override
    public boolean touchUp(int i, int i2, int i3, int i4) {
        return false;
    }

    @Override
    public boolean touchDragged(int i, int i2, int i3) {
        return false;
    }

    @Override
    public boolean mouseMoved(int i, int i2) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean showsHud() {
        return false;
    }

    @Override
    public boolean handleBack() {
        Gdx.app.exit();
        return true;
    }

    @Override
    public void build() {
        float[] scales = new float[]{0.25f, 0.5f, 0.75f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f};
        String textureFileName = "fonts/SoupOfJustice.png";
        String fontFileName = "fonts/SoupOfJustice.png";
        switch (variant % 6) {
            case 0:
            case 1:
            case 2:
                textureFileName = "fonts/BD_Hero_Combined.png";
                fontFileName = "fonts/BD_Hero_Combined.fnt";
                break;
            case 3:
            case 4:
            case 5:
                textureFileName = "fonts/SoupOfJustice.png";
                fontFileName = "fonts/SoupOfJustice.fnt";
                break;
            default:
                break;
        }
        // The texture is loaded with mipmaps, which the mipmap minification filter set below
        // relies on.
        Texture texture = new Texture(Gdx.files.internal(textureFileName), true);
        BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal(fontFileName), new TextureRegion(texture), false);
        Texture.TextureFilter textureFilter1 = Texture.TextureFilter.MipMapLinearNearest;
        Texture.TextureFilter textureFilter2 = Texture.TextureFilter.Linear;
        // Minification uses MipMapLinearNearest and magnification Linear, applied to the texture
        // of every region the font holds.
        for (int i = 0; i < bitmapFont.getRegions().size; i++) {
            bitmapFont.getRegion(i).getTexture().setFilter(textureFilter1, textureFilter2);
        }
        this.labels = new Array<>(true, 16);
        float drawY = 0.0f;
        // Each scale passes the base font through SoundEffect.copyFont and scales the result, and
        // the next label starts one scaled line height higher. With line height h at scale 1, the
        // 0.25, 0.5 and 0.75 labels sit at y 0, 0.25h and 0.75h.
        for (float scale : scales) {
            BitmapFont bitmapFont2 = SoundEffect.copyFont(bitmapFont);
            bitmapFont2.getData().setScale(scale);
            StyledLabel label = null;
            switch (this.variant % 3) {
                case 0:
                    label = new StyledLabel("abcdefghijklmnopqrstuvwxyz".toUpperCase(Locale.US), new Label.LabelStyle(bitmapFont2, Color.RED), this.inputLayer);
                    break;
                case 1:
                    label = new StyledLabel("abcdefghijklmnopqrstuvwxyz".toUpperCase(Locale.US), new Label.LabelStyle(bitmapFont2, Color.RED), this.modalLayer);
                    break;
                case 2:
                    label = new StyledLabel("abcdefghijklmnopqrstuvwxyz".toUpperCase(Locale.US), new Label.LabelStyle(bitmapFont2, Color.RED), this.notifyLayer);
                    break;
            }
            this.labels.add(label);
            label.setPosition(0.0f, drawY);
            this.rootGroup.addActor(label);
            drawY += bitmapFont2.getLineHeight();
        }
        // A fill-parent table holds the two buttons side by side, each expanded and aligned to the
        // top; both use the same orange drawable for up and down.
        Table table = new Table();
        table.setFillParent(true);
        this.rootGroup.addActor(table);
        ImageButton cancel = new ImageButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        cancel.addListener(new FontTestBackListener(this));
        ImageButton apply = new ImageButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        apply.addListener(new FontTestApplyListener(this));
        table.add(cancel).expand().top();
        table.add(apply).expand().top();
    }
}
