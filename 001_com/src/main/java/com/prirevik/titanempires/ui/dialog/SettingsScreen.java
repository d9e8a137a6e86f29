/*
 * Settings popup with three parts: sound, music and notification toggles on the left; account
 * controls, the player ID and the app version on the right; and a footer with credits, privacy and
 * terms buttons. Each control gets its own small listener class, and each listener holds this
 * screen so it can reach the game. The toggles read their starting state from the "hcPrefs"
 * preferences, which the sound and music listeners also write. The popup registers for PairEvent
 * updates when it is built and unregisters in onHide, so its name button follows name changes only
 * while it is open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.ToggleSwitch;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class SettingsScreen extends AccountPopup {
   /**
    * Stored in a field so that onHide can unregister this same instance from the event bus.
    */
   private GameEventListener<PairEvent> settingsListener = new SettingsNameListener(this);
   /**
    * Package-private so that SettingsNameListener can update the label after a rename.
    */
   TextLabelButton nameButton;

   public SettingsScreen() {
      super(Localizer.getGenericText("SETTINGS"));
      // Registration happens before the widgets are built, so a name event that arrives between
      // now and the creation of nameButton would find the field still null.
      EventBus.register(PairEvent.class, this.settingsListener);
      TextStyle buttonStyle = new TextStyle(this.game.getFonts().getFont("SoupOfJustice", 14), this.skin.getColor("white"), TextEffect.SHADOW);
      TextStyle labelStyle = new TextStyle(this.game.getFonts().getFont("BD_Hero_Combined", 14), this.skin.getColor("dark_brown"), TextEffect.NORMAL);
      Table toggleTable = new Table();
      Table accountTable = new Table();
      Table footerTable = new Table();
      StyledLabel soundLabel = new StyledLabel(Localizer.getGenericText("SOUND"), labelStyle);
      StyledLabel musicLabel = new StyledLabel(Localizer.getGenericText("MUSIC"), labelStyle);
      StyledLabel notificationsLabel = new StyledLabel(Localizer.getGenericText("NOTIFICATIONS"), labelStyle);
      StyledLabel nameLabel = new StyledLabel(Localizer.getGenericText("NAME"), labelStyle);
      StyledLabel languageLabel = new StyledLabel(Localizer.getGenericText("LANGUAGE"), labelStyle);
      // The player ID is boxed into an Object array to serve as the format argument for
      // "USER_ID_FORMAT".
      Object[] userIdArgs = new Object[]{Long.valueOf(this.game.getUser().getPlayerId())};
      StyledLabel userIdLabel = new StyledLabel(Localizer.formatText("USER_ID_FORMAT", userIdArgs), labelStyle);
      Object[] versionArgs = new Object[]{this.game.getBuildInfo().getName()};
      StyledLabel versionLabel = new StyledLabel(Localizer.formatText("APP_VERSION", versionArgs), labelStyle);
      String name = this.game.getUser().getName();
      // A null or empty name is replaced with the localized "NO_NAME" text, so the button never
      // shows an empty label.
      if(name == null || name.equals("")) {
         name = Localizer.getGenericText("NO_NAME");
      }

      // This is the same preferences file that the sound and music listeners write, so the toggles
      // open in the state the user last chose.
      Preferences preferences = Gdx.app.getPreferences("hcPrefs");

      TextLabelButton switchAccountButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("SWITCH_ACCOUNT"), buttonStyle);
      switchAccountButton.addListener(new AccountSwitchListener(this));
      this.nameButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), name, buttonStyle);
      this.nameButton.addListener(new NameEditListener(this));
      TextLabelButton languageButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ENGLISH"), buttonStyle);
      languageButton.addListener(new EnglishLanguageListener(this));
      TextLabelButton privacyButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("PRIVACY_POLICY"), buttonStyle);
      privacyButton.addListener(new PrivacyPolicyListener(this));
      TextLabelButton termsButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("TERMS_OF_SERVICE"), buttonStyle);
      termsButton.addListener(new TermsOfServiceListener(this));
      TextLabelButton creditsButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("CREDITS"), buttonStyle);
      creditsButton.addListener(new CreditsListener(this));
      float toggleWidth = UIHelper.scaleForDensity(90.0F);
      float toggleHeight = UIHelper.scaleForDensity(35.0F);
      // If the key has never been saved, sound and music both start switched on.
      ToggleSwitch soundToggle = new ToggleSwitch(this.skin, toggleWidth, toggleHeight, preferences.getBoolean("soundSettingKey", true));
      soundToggle.setChangeListener(new SoundToggleListener(this, soundToggle, preferences));
      ToggleSwitch musicToggle = new ToggleSwitch(this.skin, toggleWidth, toggleHeight, preferences.getBoolean("musicSettingKey", true));
      musicToggle.setChangeListener(new MusicToggleListener(this, musicToggle, preferences));
      // The notifications toggle takes its state from the game's notification settings rather than
      // from the preferences file.
      ToggleSwitch notificationsToggle = new ToggleSwitch(this.skin, toggleWidth, toggleHeight, this.game.getNotificationSettings().isEnabled());
      notificationsToggle.setChangeListener(new SettingsToggleListener(this, notificationsToggle));
      // the notifications toggle is locked on desktop builds
      if(Gdx.app.getType() == ApplicationType.Desktop) {
         notificationsToggle.setLocked(true);
      }

      // Each table applies its default 3-unit padding to the cells added after this call.
      toggleTable.defaults().pad(UIHelper.scaleForDensity(3.0F));
      toggleTable.add(soundLabel).expand().right();
      toggleTable.add(soundToggle).width(toggleWidth).height(toggleHeight).expandY();
      toggleTable.row();
      toggleTable.add(musicLabel).expand().right();
      toggleTable.add(musicToggle).width(toggleWidth).height(toggleHeight).expandY();
      toggleTable.row();
      toggleTable.add(notificationsLabel).expand().right();
      toggleTable.add(notificationsToggle).width(toggleWidth).height(toggleHeight).expandY();
      accountTable.defaults().pad(UIHelper.scaleForDensity(3.0F));
      // The switch-account button spans both columns, above the name label and the name button.
      accountTable.add(switchAccountButton).colspan(2).expand().fillX();
      accountTable.row();
      accountTable.add(nameLabel);
      accountTable.add(this.nameButton).expandX().fillX();
      accountTable.row();
      accountTable.add(userIdLabel).colspan(2).expandX().left().padTop(UIHelper.scaleForDensity(5.0F));
      accountTable.row();
      accountTable.add(versionLabel).colspan(2).expandX().left();
      accountTable.row();
      // This empty cell expands to take the leftover height, which pushes the account rows to the
      // top.
      accountTable.add().colspan(2).expand();
      // The language label and button are built and hidden, and neither is added to a table.
      languageLabel.setVisible(false);
      languageButton.setVisible(false);

      // The footer has a background image; its middle button expands to push the credits and terms
      // buttons to the two edges.
      footerTable.setBackground(this.skin.getDrawable("BaseScreen/multiplayer_attack/first_win_bg"));
      footerTable.defaults().pad(UIHelper.scaleForDensity(3.0F));
      footerTable.add(creditsButton);
      footerTable.add(privacyButton).expandX();
      footerTable.add(termsButton);
      // The body has two columns, toggles on the left and account controls on the right; the
      // footer below spans both columns.
      this.bodyTable.add(toggleTable).expand().fill().padRight(UIHelper.scaleForDensity(10.0F)).padTop(UIHelper.scaleForDensity(5.0F));
      this.bodyTable.add(accountTable).expand().fill().padLeft(UIHelper.scaleForDensity(10.0F)).padTop(UIHelper.scaleForDensity(5.0F));
      this.bodyTable.row();
      this.bodyTable.add(footerTable).expandX().fillX().colspan(2).padTop(UIHelper.scaleForDensity(5.0F));
   }

   @Override
   public void onHide() {
      super.onHide();
      // Unregistering after the parent's hide logic releases the event bus's reference to this
      // screen and stops name updates to a closed popup.
      EventBus.unregister(PairEvent.class, this.settingsListener);
   }
}
