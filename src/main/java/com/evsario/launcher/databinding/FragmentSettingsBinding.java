/*
 * Holds typed references to the views of the fragment_settings layout: buttons, section cards, two
 * text inputs, a container, an image view, several linear layouts and text views. Instances come
 * from bind, which is reached either directly with an inflated root or through either inflate
 * overload after fragment_settings is inflated. bind checks all twenty-seven child ids in a fixed
 * order and constructs the binding only when every lookup succeeds; otherwise it throws with the
 * name of the first missing id. Every field is final and non-null, so code holding a binding can
 * use any view without further checks.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.evsario.launcher.R;

import util.MathUtils;

/**
 * There are twenty-eight fields: the root plus one for each of the twenty-seven children that bind
 * looks up.
 */
public final class FragmentSettingsBinding {
  /**
   * This is the same view that was passed to bind, typed as FrameLayout by the cast made there.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * The first eight fields are buttons, seven of them MaterialButton and one ImageButton. bind
   * looks them up first, in the same order as the fields.
   */
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton cancelBtn;

  /**
   * closeButton is declared as a plain ImageButton, not a MaterialButton, so only ImageButton
   * methods are available on it through this field.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton copyErrorButton;

  @NonNull
  public final MaterialButton disconnectBtn;

  @NonNull
  public final MaterialButton footerGithubBtn;

  @NonNull
  public final MaterialButton helpBtn;

  @NonNull
  public final MaterialButton saveBtn;

  /**
   * The three section cards are typed as MaterialCardView, so card-level properties can be changed
   * through these fields without casting.
   */
  @NonNull
  public final MaterialCardView generalSectionCard;

  @NonNull
  public final MaterialCardView networkSectionCard;

  @NonNull
  public final MaterialCardView sessionSectionCard;

  /**
   * hostEditText and portEditText are both TextInputEditText; their getText returns an Editable,
   * so anything numeric typed into portEditText arrives as text and has to be parsed by the
   * caller.
   */
  @NonNull
  public final TextInputEditText hostEditText;

  @NonNull
  public final TextInputEditText portEditText;

  @NonNull
  public final FrameLayout sessionCardContainer;

  @NonNull
  public final ShapeableImageView sessionUserAvatar;

  /**
   * settingBackButton, settingHello and settingsNotifiIcon are LinearLayouts, whatever their names
   * suggest, so they offer only what a LinearLayout offers.
   */
  @NonNull
  public final LinearLayout settingBackButton;

  @NonNull
  public final LinearLayout settingHello;

  @NonNull
  public final LinearLayout settingsNotifiIcon;

  /**
   * The last nine fields are all TextViews, including bottomNavSettings, which is typed as a
   * TextView in this binding despite its name.
   */
  @NonNull
  public final TextView bottomNavSettings;

  @NonNull
  public final TextView connectedSince;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView generalSectionTitle;

  @NonNull
  public final TextView hostHint;

  @NonNull
  public final TextView sessionUserName;

  @NonNull
  public final TextView settingsConnSubtitle;

  @NonNull
  public final TextView settingsConnTitle;

  @NonNull
  public final TextView settingsErrorText;

  public FragmentSettingsBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton backButton,
      @NonNull MaterialButton cancelBtn, @NonNull ImageButton closeButton,
      @NonNull MaterialButton copyErrorButton, @NonNull MaterialButton disconnectBtn,
      @NonNull MaterialButton footerGithubBtn, @NonNull MaterialButton helpBtn,
      @NonNull MaterialButton saveBtn, @NonNull MaterialCardView generalSectionCard,
      @NonNull MaterialCardView networkSectionCard,
      @NonNull MaterialCardView sessionSectionCard, @NonNull TextInputEditText hostEditText,
      @NonNull TextInputEditText portEditText,
      @NonNull FrameLayout sessionCardContainer, @NonNull ShapeableImageView sessionUserAvatar,
      @NonNull LinearLayout settingBackButton,
      @NonNull LinearLayout settingHello, @NonNull LinearLayout settingsNotifiIcon, @NonNull TextView bottomNavSettings,
      @NonNull TextView connectedSince, @NonNull TextView deviceName, @NonNull TextView generalSectionTitle,
      @NonNull TextView hostHint, @NonNull TextView sessionUserName, @NonNull TextView settingsConnSubtitle,
      @NonNull TextView settingsConnTitle, @NonNull TextView settingsErrorText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelBtn = cancelBtn;
    this.closeButton = closeButton;
    this.copyErrorButton = copyErrorButton;
    this.disconnectBtn = disconnectBtn;
    this.footerGithubBtn = footerGithubBtn;
    this.helpBtn = helpBtn;
    this.saveBtn = saveBtn;
    this.generalSectionCard = generalSectionCard;
    this.networkSectionCard = networkSectionCard;
    this.sessionSectionCard = sessionSectionCard;
    this.hostEditText = hostEditText;
    this.portEditText = portEditText;
    this.sessionCardContainer = sessionCardContainer;
    this.sessionUserAvatar = sessionUserAvatar;
    this.settingBackButton = settingBackButton;
    this.settingHello = settingHello;
    this.settingsNotifiIcon = settingsNotifiIcon;
    this.bottomNavSettings = bottomNavSettings;
    this.connectedSince = connectedSince;
    this.deviceName = deviceName;
    this.generalSectionTitle = generalSectionTitle;
    this.hostHint = hostHint;
    this.sessionUserName = sessionUserName;
    this.settingsConnSubtitle = settingsConnSubtitle;
    this.settingsConnTitle = settingsConnTitle;
    this.settingsErrorText = settingsErrorText;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true; the non-null parent still
    // supplies layout params to the root, and the attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent when bind runs, so if a lookup fails and bind throws, the root
    // stays attached.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // id is updated before every lookup, so when a lookup breaks out of this labeled block, id
    // still holds the view that was missing. The first absent view in this order is the only one
    // reported.
    missingId: {
      id = R.id.back_button;
      // The generic result of findView is checked against the variable type at the assignment, so
      // a view of another class under this id throws ClassCastException instead of reaching the
      // null check.
      MaterialButton backButton = MathUtils.findView(R.id.back_button, rootView);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      MaterialButton cancelBtn = MathUtils.findView(R.id.cancel_btn, rootView);
      if (cancelBtn == null) {
        break missingId;
      }

      // Here the target type is ImageButton, matching the field, so a MaterialButton under
      // close_button would still satisfy this assignment only if it is an ImageButton subclass.
      id = R.id.close_button;
      ImageButton closeButton = MathUtils.findView(R.id.close_button, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.copy_error_button;
      MaterialButton copyErrorButton = MathUtils.findView(R.id.copy_error_button, rootView);
      if (copyErrorButton == null) {
        break missingId;
      }

      id = R.id.disconnect_btn;
      MaterialButton disconnectBtn = MathUtils.findView(R.id.disconnect_btn, rootView);
      if (disconnectBtn == null) {
        break missingId;
      }

      id = R.id.footer_github_btn;
      MaterialButton footerGithubBtn = MathUtils.findView(R.id.footer_github_btn, rootView);
      if (footerGithubBtn == null) {
        break missingId;
      }

      id = R.id.help_btn;
      MaterialButton helpBtn = MathUtils.findView(R.id.help_btn, rootView);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.save_btn;
      MaterialButton saveBtn = MathUtils.findView(R.id.save_btn, rootView);
      if (saveBtn == null) {
        break missingId;
      }

      // Cards are checked after all eight buttons, so a layout missing both save_btn and
      // network_section_card reports save_btn.
      id = R.id.general_section_card;
      MaterialCardView generalSectionCard = MathUtils.findView(R.id.general_section_card, rootView);
      if (generalSectionCard == null) {
        break missingId;
      }

      id = R.id.network_section_card;
      MaterialCardView networkSectionCard = MathUtils.findView(R.id.network_section_card, rootView);
      if (networkSectionCard == null) {
        break missingId;
      }

      id = R.id.session_section_card;
      MaterialCardView sessionSectionCard = MathUtils.findView(R.id.session_section_card, rootView);
      if (sessionSectionCard == null) {
        break missingId;
      }

      // The host field is checked before the port field, so when both are absent only
      // host_edit_text is named.
      id = R.id.host_edit_text;
      TextInputEditText hostEditText = MathUtils.findView(R.id.host_edit_text, rootView);
      if (hostEditText == null) {
        break missingId;
      }

      id = R.id.port_edit_text;
      TextInputEditText portEditText = MathUtils.findView(R.id.port_edit_text, rootView);
      if (portEditText == null) {
        break missingId;
      }

      id = R.id.session_card_container;
      FrameLayout sessionCardContainer = MathUtils.findView(R.id.session_card_container, rootView);
      if (sessionCardContainer == null) {
        break missingId;
      }

      id = R.id.session_user_avatar;
      ShapeableImageView sessionUserAvatar = MathUtils.findView(R.id.session_user_avatar, rootView);
      if (sessionUserAvatar == null) {
        break missingId;
      }

      // These ids are written in camel case, unlike most here, and must match the layout exactly.
      // If this layout lacks one of them, the null check sends control to the error path.
      id = R.id.settingBackButton;
      LinearLayout settingBackButton = MathUtils.findView(R.id.settingBackButton, rootView);
      if (settingBackButton == null) {
        break missingId;
      }

      id = R.id.settingHello;
      LinearLayout settingHello = MathUtils.findView(R.id.settingHello, rootView);
      if (settingHello == null) {
        break missingId;
      }

      id = R.id.settings_notifi_icon;
      LinearLayout settingsNotifiIcon = MathUtils.findView(R.id.settings_notifi_icon, rootView);
      if (settingsNotifiIcon == null) {
        break missingId;
      }

      // bottomNavSettings is required even though it is a TextView in this layout, so removing it
      // from the layout makes every bind of this screen throw.
      id = R.id.bottomNavSettings;
      TextView bottomNavSettings = MathUtils.findView(R.id.bottomNavSettings, rootView);
      if (bottomNavSettings == null) {
        break missingId;
      }

      id = R.id.connected_since;
      TextView connectedSince = MathUtils.findView(R.id.connected_since, rootView);
      if (connectedSince == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = MathUtils.findView(R.id.device_name, rootView);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.general_section_title;
      TextView generalSectionTitle = MathUtils.findView(R.id.general_section_title, rootView);
      if (generalSectionTitle == null) {
        break missingId;
      }

      id = R.id.host_hint;
      TextView hostHint = MathUtils.findView(R.id.host_hint, rootView);
      if (hostHint == null) {
        break missingId;
      }

      id = R.id.session_user_name;
      TextView sessionUserName = MathUtils.findView(R.id.session_user_name, rootView);
      if (sessionUserName == null) {
        break missingId;
      }

      id = R.id.settings_conn_subtitle;
      TextView settingsConnSubtitle = MathUtils.findView(R.id.settings_conn_subtitle, rootView);
      if (settingsConnSubtitle == null) {
        break missingId;
      }

      id = R.id.settings_conn_title;
      TextView settingsConnTitle = MathUtils.findView(R.id.settings_conn_title, rootView);
      if (settingsConnTitle == null) {
        break missingId;
      }

      // settings_error_text is checked last, so it is reported only when all twenty-six earlier
      // lookups have succeeded.
      id = R.id.settings_error_text;
      TextView settingsErrorText = MathUtils.findView(R.id.settings_error_text, rootView);
      if (settingsErrorText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found, so a root of another
      // class surfaces as ClassCastException rather than as a missing-id error.
      return new FragmentSettingsBinding((FrameLayout) rootView, backButton, cancelBtn, closeButton,
          copyErrorButton, disconnectBtn, footerGithubBtn, helpBtn, saveBtn, generalSectionCard,
          networkSectionCard, sessionSectionCard, hostEditText, portEditText, sessionCardContainer,
          sessionUserAvatar, settingBackButton, settingHello, settingsNotifiIcon, bottomNavSettings,
          connectedSince, deviceName, generalSectionTitle, hostHint, sessionUserName,
          settingsConnSubtitle, settingsConnTitle, settingsErrorText);
    }
    // getResourceName converts the failing numeric id into its full resource name, for example one
    // ending in id/port_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces any partial result, so bind either returns a fully filled binding or
    // nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
