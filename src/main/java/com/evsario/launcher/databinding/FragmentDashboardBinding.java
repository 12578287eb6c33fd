/*
 * Gathers the dashboard layout's views into public final fields so callers reach each one through
 * a single object instead of repeated lookups. inflate builds the tree from
 * R.layout.fragment_dashboard, attaches it to a parent if asked, and passes the root to bind. bind
 * looks up each required ID in a fixed order and null-checks it before the next one. It calls the
 * constructor only after every check passes, including three views it does not keep. Any failed
 * lookup drops through the nesting to one NullPointerException naming that ID, so a caller gets
 * either a fully populated binding or an exception, never a partial one.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evsario.launcher.R;

import util.ViewLookup;

/**
 * Each field is final and assigned once in the constructor, so a binding stays tied to the one
 * view tree it was built from. A binding for a newly inflated tree needs a new call to inflate or
 * bind.
 */
public final class FragmentDashboardBinding {
    /**
     * bind supplies this by casting the view it was given to FrameLayout. A layout whose root is
     * another class gets through every child check and then fails with ClassCastException at that
     * cast.
     */
    public final FrameLayout rootView;

    /**
     * These two MaterialButtons and the ImageButton are the first three lookups in bind. A layout
     * missing btn_theme_switch is therefore reported before any other missing view.
     */
    public final MaterialButton themeSwitch;
    public final MaterialButton networkConfig;
    public final ImageButton refreshButton;

    /**
     * The cards are looked up right after the buttons, in the same order as these declarations. If
     * a view exists under one of these IDs but is not a MaterialCardView, its cast throws
     * ClassCastException instead of the missing-view exception.
     */
    public final MaterialCardView dblCard;
    public final MaterialCardView simCard;
    public final MaterialCardView keyMappingCard;
    public final MaterialCardView systemUpdateCard;
    public final MaterialCardView forwardProxyCard;
    public final MaterialCardView safeProxyCard;
    public final MaterialCardView one8AudioEffectCard;
    public final MaterialCardView antiDetectCard;
    public final MaterialCardView macroPlatformCard;

    /**
     * appTitle and appVersion are TextViews from tv_app_title and tv_app_version. In bind they are
     * checked just after the last card and just before the dividers.
     */
    public final TextView appTitle;
    public final TextView appVersion;
    /**
     * The dividers are typed as plain View, so bind casts neither of them. Any view class found
     * under divider_top or divider_bottom is accepted.
     */
    public final View topDivider;
    public final View bottomDivider;

    /**
     * appStatus is read from tv_status, so the field name and the ID differ. Renaming either side
     * alone does not break the other.
     */
    public final TextView appStatus;

    /**
     * These row containers are looked up one after another, from row_dbl to row_cleaner.
     * crashPluginRow, processStructRow and cleanerRow have no card field of the same stem, while
     * each of the other rows does.
     */
    public final LinearLayout dblRow;
    public final LinearLayout simRow;
    public final LinearLayout keyMappingRow;
    public final LinearLayout systemUpdateRow;
    public final LinearLayout forwardProxyRow;
    public final LinearLayout safeProxyRow;
    public final LinearLayout one8AudioEffectRow;
    public final LinearLayout antiDetectRow;
    public final LinearLayout macroPlatformRow;
    public final LinearLayout crashPluginRow;
    public final LinearLayout processStructRow;
    public final LinearLayout cleanerRow;

    /**
     * Both are ImageViews and both are required. tipsIcon comes from iv_tips_icon and
     * windowOverlayToggle from iv_window_overlay_toggle, checked in that order after row_cleaner.
     */
    public final ImageView tipsIcon;
    public final ImageView windowOverlayToggle;

    /**
     * The two tab buttons and the RadioGroup are kept as separate fields. bind checks tab_default
     * and tab_accelerate before float_window_tab_group, so a missing tab is reported ahead of a
     * missing group.
     */
    public final MaterialRadioButton tabDefault;
    public final MaterialRadioButton tabAccelerate;
    public final RadioGroup floatWindowTabGroup;
    /**
     * bind sets no adapter on this RecyclerView. Whatever fills it must do so after bind has
     * returned.
     */
    public final RecyclerView floatWindowMiniRecycler;

    /**
     * The field is named bottomAppearanceRow, but it is read from ll_bottom_appearance. A search
     * by either name alone finds only one side of the pair.
     */
    public final LinearLayout bottomAppearanceRow;

    /**
     * The four spinners are bound with no adapter and no listener. bind only confirms that each
     * exists and casts to Spinner.
     */
    public final Spinner effectStrengthSpinner;
    public final Spinner interpolationSpinner;
    public final Spinner cpuSpinner;
    public final Spinner gpuSpinner;

    /**
     * bind reads no checked state from these switches. They hold whatever state the layout or
     * later code gives them.
     */
    public final SwitchMaterial frameSpinnerSwitch;
    public final SwitchMaterial rwcSwitch;
    public final SwitchMaterial oldUiSwitch;

    /**
     * These status TextViews are the last views bind keeps. They are checked after the switches
     * and right before the views bind checks but does not keep.
     */
    public final TextView dblStatus;
    public final TextView forwardProxyStatus;
    public final TextView safeProxyStatus;
    public final TextView one8AudioEffectStatus;
    public final TextView antiDetectStatus;
    public final TextView sensitiveCloakStatus;
    public final TextView macroPlatformAvailable;
    public final TextView macroPlatformStatus;
    public final TextView macroPlatformRunning;

    /**
     * The constructor stores each argument as given, with no null checks. Only bind guarantees
     * non-null views, so code that calls this constructor directly takes that rule on. Many
     * parameters share a type, such as the TextViews, so the argument order in bind must match
     * this list exactly; a swap would still compile and bind the wrong view to a field.
     */
    public FragmentDashboardBinding(FrameLayout rootView, MaterialButton themeSwitch, MaterialButton networkConfig, ImageButton refreshButton,
            MaterialCardView dblCard, MaterialCardView simCard, MaterialCardView keyMappingCard, MaterialCardView systemUpdateCard,
            MaterialCardView forwardProxyCard, MaterialCardView safeProxyCard, MaterialCardView one8AudioEffectCard,
            MaterialCardView antiDetectCard, MaterialCardView macroPlatformCard, TextView appTitle, TextView appVersion,
            View topDivider, View bottomDivider, TextView appStatus, LinearLayout dblRow, LinearLayout simRow,
            LinearLayout keyMappingRow, LinearLayout systemUpdateRow, LinearLayout forwardProxyRow, LinearLayout safeProxyRow,
            LinearLayout one8AudioEffectRow, LinearLayout antiDetectRow, LinearLayout macroPlatformRow,
            LinearLayout crashPluginRow, LinearLayout processStructRow, LinearLayout cleanerRow,
            ImageView tipsIcon, ImageView windowOverlayToggle, MaterialRadioButton tabDefault, MaterialRadioButton tabAccelerate,
            RadioGroup floatWindowTabGroup, RecyclerView floatWindowMiniRecycler, LinearLayout bottomAppearanceRow,
            Spinner effectStrengthSpinner, Spinner interpolationSpinner, Spinner cpuSpinner, Spinner gpuSpinner,
            SwitchMaterial frameSpinnerSwitch, SwitchMaterial rwcSwitch, SwitchMaterial oldUiSwitch, TextView dblStatus,
            TextView forwardProxyStatus, TextView safeProxyStatus, TextView one8AudioEffectStatus, TextView antiDetectStatus,
            TextView sensitiveCloakStatus, TextView macroPlatformAvailable, TextView macroPlatformStatus,
            TextView macroPlatformRunning) {
        // Every field is final, so the compiler rejects this constructor if any field is left
        // unassigned. Adding a field therefore forces a matching parameter and assignment here.
        this.rootView = rootView;
        this.themeSwitch = themeSwitch;
        this.networkConfig = networkConfig;
        this.refreshButton = refreshButton;
        this.dblCard = dblCard;
        this.simCard = simCard;
        this.keyMappingCard = keyMappingCard;
        this.systemUpdateCard = systemUpdateCard;
        this.forwardProxyCard = forwardProxyCard;
        this.safeProxyCard = safeProxyCard;
        this.one8AudioEffectCard = one8AudioEffectCard;
        this.antiDetectCard = antiDetectCard;
        this.macroPlatformCard = macroPlatformCard;
        this.appTitle = appTitle;
        this.appVersion = appVersion;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.appStatus = appStatus;
        this.dblRow = dblRow;
        this.simRow = simRow;
        this.keyMappingRow = keyMappingRow;
        this.systemUpdateRow = systemUpdateRow;
        this.forwardProxyRow = forwardProxyRow;
        this.safeProxyRow = safeProxyRow;
        this.one8AudioEffectRow = one8AudioEffectRow;
        this.antiDetectRow = antiDetectRow;
        this.macroPlatformRow = macroPlatformRow;
        this.crashPluginRow = crashPluginRow;
        this.processStructRow = processStructRow;
        this.cleanerRow = cleanerRow;
        this.tipsIcon = tipsIcon;
        this.windowOverlayToggle = windowOverlayToggle;
        this.tabDefault = tabDefault;
        this.tabAccelerate = tabAccelerate;
        this.floatWindowTabGroup = floatWindowTabGroup;
        this.floatWindowMiniRecycler = floatWindowMiniRecycler;
        this.bottomAppearanceRow = bottomAppearanceRow;
        this.effectStrengthSpinner = effectStrengthSpinner;
        this.interpolationSpinner = interpolationSpinner;
        this.cpuSpinner = cpuSpinner;
        this.gpuSpinner = gpuSpinner;
        this.frameSpinnerSwitch = frameSpinnerSwitch;
        this.rwcSwitch = rwcSwitch;
        this.oldUiSwitch = oldUiSwitch;
        this.dblStatus = dblStatus;
        this.forwardProxyStatus = forwardProxyStatus;
        this.safeProxyStatus = safeProxyStatus;
        this.one8AudioEffectStatus = one8AudioEffectStatus;
        this.antiDetectStatus = antiDetectStatus;
        this.sensitiveCloakStatus = sensitiveCloakStatus;
        this.macroPlatformAvailable = macroPlatformAvailable;
        this.macroPlatformStatus = macroPlatformStatus;
        this.macroPlatformRunning = macroPlatformRunning;
    }

    /**
     * The parent is null and attaching is off, so LayoutInflater has no container from which to
     * derive the root's LayoutParams. The caller must add rootView to a container itself.
     */
    public static FragmentDashboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent. When a parent is given, it still supplies the LayoutParams for that root.
        // The layout root is what bind needs, which is why attaching is done by hand afterwards.
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            // The root is added before bind runs. If bind then throws, the root stays attached to
            // the parent even though no binding is returned.
            parent.addView(root);
        }
        // A missing required view reaches the caller here as the exception thrown by bind.
        return bind(root);
    }

    /**
     * bind can be used on its own for a tree inflated elsewhere, as long as its root is a
     * FrameLayout and every required ID is present. Each lookup assigns its ID to id inside the
     * call argument, before the null check. When a check fails, control skips all the inner blocks
     * and reaches the throw with id still holding the ID that came back null.
     */
    public static FragmentDashboardBinding bind(View view) {
        // id is left unassigned here. The first lookup assigns it before any path can reach the
        // throw, which satisfies Java's definite-assignment rule for the use in the message.
        int id;
        // This is the first lookup. If it returns null, the outermost if is skipped and the
        // message names btn_theme_switch.
        MaterialButton themeSwitch = (MaterialButton) ViewLookup.findChildViewById(id = R.id.btn_theme_switch, view);
        if (themeSwitch != null) {
            MaterialButton networkConfig = (MaterialButton) ViewLookup.findChildViewById(id = R.id.btn_network_config, view);
            if (networkConfig != null) {
                // Example: btn_theme_switch and btn_network_config are found, but btn_refresh is
                // absent. id now holds R.id.btn_refresh, this check fails, and the exception names
                // btn_refresh.
                ImageButton refreshButton = (ImageButton) ViewLookup.findChildViewById(id = R.id.btn_refresh, view);
                if (refreshButton != null) {
                    // The cards are checked from card_dbl to card_macro_platform. Only the first
                    // missing card is ever reported, because the throw ends bind.
                    MaterialCardView dblCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_dbl, view);
                    if (dblCard != null) {
                        MaterialCardView simCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_sim, view);
                        if (simCard != null) {
                            MaterialCardView keyMappingCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_key_mapping, view);
                            if (keyMappingCard != null) {
                                MaterialCardView systemUpdateCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_system_update, view);
                                if (systemUpdateCard != null) {
                                    MaterialCardView forwardProxyCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_forward_proxy, view);
                                    if (forwardProxyCard != null) {
                                        MaterialCardView safeProxyCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_safe_proxy, view);
                                        if (safeProxyCard != null) {
                                            MaterialCardView one8AudioEffectCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_1_8_audio_effect, view);
                                            if (one8AudioEffectCard != null) {
                                                MaterialCardView antiDetectCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_anti_detect, view);
                                                if (antiDetectCard != null) {
                                                    MaterialCardView macroPlatformCard = (MaterialCardView) ViewLookup.findChildViewById(id = R.id.card_macro_platform, view);
                                                    if (macroPlatformCard != null) {
                                                        // A failure from here on means that every button and
                                                        // card was already found.
                                                        TextView appTitle = (TextView) ViewLookup.findChildViewById(id = R.id.tv_app_title, view);
                                                        if (appTitle != null) {
                                                            TextView appVersion = (TextView) ViewLookup.findChildViewById(id = R.id.tv_app_version, view);
                                                            if (appVersion != null) {
                                                                // The two divider lookups are the only ones with no
                                                                // cast, which matches their View-typed fields.
                                                                View topDivider = ViewLookup.findChildViewById(id = R.id.divider_top, view);
                                                                if (topDivider != null) {
                                                                    View bottomDivider = ViewLookup.findChildViewById(id = R.id.divider_bottom, view);
                                                                    if (bottomDivider != null) {
                                                                        // tv_status feeds appStatus. It is the last header
                                                                        // view, checked before any row.
                                                                        TextView appStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_status, view);
                                                                        if (appStatus != null) {
                                                                            // Each check adds one nesting level. Adding a new
                                                                            // required view means adding a nested block here and
                                                                            // a matching argument at the constructor call.
                                                                            LinearLayout dblRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_dbl, view);
                                                                            if (dblRow != null) {
                                                                                LinearLayout simRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_sim, view);
                                                                                if (simRow != null) {
                                                                                    LinearLayout keyMappingRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_key_mapping, view);
                                                                                    if (keyMappingRow != null) {
                                                                                        LinearLayout systemUpdateRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_system_update, view);
                                                                                        if (systemUpdateRow != null) {
                                                                                            LinearLayout forwardProxyRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_forward_proxy, view);
                                                                                            if (forwardProxyRow != null) {
                                                                                                LinearLayout safeProxyRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_safe_proxy, view);
                                                                                                if (safeProxyRow != null) {
                                                                                                    LinearLayout one8AudioEffectRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_1_8_audio_effect, view);
                                                                                                    if (one8AudioEffectRow != null) {
                                                                                                        LinearLayout antiDetectRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_anti_detect, view);
                                                                                                        if (antiDetectRow != null) {
                                                                                                            LinearLayout macroPlatformRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_macro_platform, view);
                                                                                                            if (macroPlatformRow != null) {
                                                                                                                // The three rows with no matching card come after
                                                                                                                // row_macro_platform, in the order crash plugin,
                                                                                                                // process struct, cleaner.
                                                                                                                LinearLayout crashPluginRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_crash_plugin, view);
                                                                                                                if (crashPluginRow != null) {
                                                                                                                    LinearLayout processStructRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_process_struct, view);
                                                                                                                    if (processStructRow != null) {
                                                                                                                        LinearLayout cleanerRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.row_cleaner, view);
                                                                                                                        if (cleanerRow != null) {
                                                                                                                            // The icon lookups follow the rows. A non-ImageView
                                                                                                                            // under either ID fails at its cast.
                                                                                                                            ImageView tipsIcon = (ImageView) ViewLookup.findChildViewById(id = R.id.iv_tips_icon, view);
                                                                                                                            if (tipsIcon != null) {
                                                                                                                                ImageView windowOverlayToggle = (ImageView) ViewLookup.findChildViewById(id = R.id.iv_window_overlay_toggle, view);
                                                                                                                                if (windowOverlayToggle != null) {
                                                                                                                                    // The tabs are checked before their group. If both a
                                                                                                                                    // tab and the group are missing, the message names
                                                                                                                                    // the tab.
                                                                                                                                    MaterialRadioButton tabDefault = (MaterialRadioButton) ViewLookup.findChildViewById(id = R.id.tab_default, view);
                                                                                                                                    if (tabDefault != null) {
                                                                                                                                        MaterialRadioButton tabAccelerate = (MaterialRadioButton) ViewLookup.findChildViewById(id = R.id.tab_accelerate, view);
                                                                                                                                        if (tabAccelerate != null) {
                                                                                                                                            RadioGroup floatWindowTabGroup = (RadioGroup) ViewLookup.findChildViewById(id = R.id.float_window_tab_group, view);
                                                                                                                                            if (floatWindowTabGroup != null) {
                                                                                                                                                // The cast requires the layout to declare a
                                                                                                                                                // RecyclerView or a subclass under
                                                                                                                                                // float_window_mini_recycler.
                                                                                                                                                RecyclerView floatWindowMiniRecycler = (RecyclerView) ViewLookup.findChildViewById(id = R.id.float_window_mini_recycler, view);
                                                                                                                                                if (floatWindowMiniRecycler != null) {
                                                                                                                                                    // This lookup uses the ll_ ID for a field named
                                                                                                                                                    // bottomAppearanceRow. It is the last LinearLayout
                                                                                                                                                    // kept.
                                                                                                                                                    LinearLayout bottomAppearanceRow = (LinearLayout) ViewLookup.findChildViewById(id = R.id.ll_bottom_appearance, view);
                                                                                                                                                    if (bottomAppearanceRow != null) {
                                                                                                                                                        // The spinners are checked in the order effect
                                                                                                                                                        // strength, interpolation, cpu, gpu. This matches
                                                                                                                                                        // their order in the constructor.
                                                                                                                                                        Spinner effectStrengthSpinner = (Spinner) ViewLookup.findChildViewById(id = R.id.sp_effect_strength, view);
                                                                                                                                                        if (effectStrengthSpinner != null) {
                                                                                                                                                            Spinner interpolationSpinner = (Spinner) ViewLookup.findChildViewById(id = R.id.sp_interpolation, view);
                                                                                                                                                            if (interpolationSpinner != null) {
                                                                                                                                                                Spinner cpuSpinner = (Spinner) ViewLookup.findChildViewById(id = R.id.sp_cpu, view);
                                                                                                                                                                if (cpuSpinner != null) {
                                                                                                                                                                    Spinner gpuSpinner = (Spinner) ViewLookup.findChildViewById(id = R.id.sp_gpu, view);
                                                                                                                                                                    if (gpuSpinner != null) {
                                                                                                                                                                        // The cast here is to SwitchMaterial, so the view
                                                                                                                                                                        // under switch_frame_spinner must be a
                                                                                                                                                                        // SwitchMaterial or a subclass. Otherwise the cast
                                                                                                                                                                        // throws ClassCastException.
                                                                                                                                                                        SwitchMaterial frameSpinnerSwitch = (SwitchMaterial) ViewLookup.findChildViewById(id = R.id.switch_frame_spinner, view);
                                                                                                                                                                        if (frameSpinnerSwitch != null) {
                                                                                                                                                                            // rwcSwitch and oldUiSwitch follow. All three
                                                                                                                                                                            // switches must be found before any status text is
                                                                                                                                                                            // checked.
                                                                                                                                                                            SwitchMaterial rwcSwitch = (SwitchMaterial) ViewLookup.findChildViewById(id = R.id.switch_rwc, view);
                                                                                                                                                                            if (rwcSwitch != null) {
                                                                                                                                                                                SwitchMaterial oldUiSwitch = (SwitchMaterial) ViewLookup.findChildViewById(id = R.id.switch_old_ui, view);
                                                                                                                                                                                if (oldUiSwitch != null) {
                                                                                                                                                                                    // The status TextViews are checked starting with
                                                                                                                                                                                    // tv_dbl_status. Their order here matches the final
                                                                                                                                                                                    // group of constructor parameters.
                                                                                                                                                                                    TextView dblStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_dbl_status, view);
                                                                                                                                                                                    if (dblStatus != null) {
                                                                                                                                                                                        TextView forwardProxyStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_forward_proxy_status, view);
                                                                                                                                                                                        if (forwardProxyStatus != null) {
                                                                                                                                                                                            TextView safeProxyStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_safe_proxy_status, view);
                                                                                                                                                                                            if (safeProxyStatus != null) {
                                                                                                                                                                                                TextView one8AudioEffectStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_1_8_audio_effect_status, view);
                                                                                                                                                                                                if (one8AudioEffectStatus != null) {
                                                                                                                                                                                                    TextView antiDetectStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_anti_detect_status, view);
                                                                                                                                                                                                    if (antiDetectStatus != null) {
                                                                                                                                                                                                        // sensitiveCloakStatus has no card or row field of
                                                                                                                                                                                                        // the same stem, but it is required all the same.
                                                                                                                                                                                                        TextView sensitiveCloakStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_sensitive_cloak_status, view);
                                                                                                                                                                                                        if (sensitiveCloakStatus != null) {
                                                                                                                                                                                                            // The three macro platform TextViews are checked as
                                                                                                                                                                                                            // a group: available, status, running.
                                                                                                                                                                                                            TextView macroPlatformAvailable = (TextView) ViewLookup.findChildViewById(id = R.id.tv_macro_platform_available, view);
                                                                                                                                                                                                            if (macroPlatformAvailable != null) {
                                                                                                                                                                                                                TextView macroPlatformStatus = (TextView) ViewLookup.findChildViewById(id = R.id.tv_macro_platform_status, view);
                                                                                                                                                                                                                if (macroPlatformStatus != null) {
                                                                                                                                                                                                                    TextView macroPlatformRunning = (TextView) ViewLookup.findChildViewById(id = R.id.tv_macro_platform_running, view);
                                                                                                                                                                                                                    // This is the last view the binding keeps. Past this
                                                                                                                                                                                                                    // check, only views that bind checks but does not
                                                                                                                                                                                                                    // keep remain.
                                                                                                                                                                                                                    if (macroPlatformRunning != null) {
                                                                                                                                                                                                                        // Required views that the binding does not keep.
                                                                                                                                                                                                                        if ((TextView) ViewLookup.findChildViewById(id = 2131231441, view) != null) {
                                                                                                                                                                                                                            // tv_empty_hint is also required by the game
                                                                                                                                                                                                                            // workbench layout, which keeps it as emptyHint.
                                                                                                                                                                                                                            // Here it is only checked.
                                                                                                                                                                                                                            if ((TextView) ViewLookup.findChildViewById(id = R.id.tv_empty_hint, view) != null) {
                                                                                                                                                                                                                                // A missing numeric ID is reported through the same
                                                                                                                                                                                                                                // throw as the named ones, with id set just as in
                                                                                                                                                                                                                                // the earlier lookups.
                                                                                                                                                                                                                                if ((TextView) ViewLookup.findChildViewById(id = 2131231453, view) != null) {
                                                                                                                                                                                                                                    // This line runs only after every check has passed.
                                                                                                                                                                                                                                    // The cast of view to FrameLayout happens here,
                                                                                                                                                                                                                                    // last, so a wrong root type is caught only once all
                                                                                                                                                                                                                                    // the children exist.
                                                                                                                                                                                                                                    return new FragmentDashboardBinding((FrameLayout) view, themeSwitch, networkConfig, refreshButton, dblCard, simCard, keyMappingCard, systemUpdateCard, forwardProxyCard, safeProxyCard, one8AudioEffectCard, antiDetectCard, macroPlatformCard, appTitle, appVersion, topDivider, bottomDivider, appStatus, dblRow, simRow, keyMappingRow, systemUpdateRow, forwardProxyRow, safeProxyRow, one8AudioEffectRow, antiDetectRow, macroPlatformRow, crashPluginRow, processStructRow, cleanerRow, tipsIcon, windowOverlayToggle, tabDefault, tabAccelerate, floatWindowTabGroup, floatWindowMiniRecycler, bottomAppearanceRow, effectStrengthSpinner, interpolationSpinner, cpuSpinner, gpuSpinner, frameSpinnerSwitch, rwcSwitch, oldUiSwitch, dblStatus, forwardProxyStatus, safeProxyStatus, one8AudioEffectStatus, antiDetectStatus, sensitiveCloakStatus, macroPlatformAvailable, macroPlatformStatus, macroPlatformRunning);
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failing check ends up here. getResourceName gives the package:type/entry form, so
        // a missing R.id.btn_refresh yields a message ending in :id/btn_refresh. Because bind
        // throws instead of returning null, callers never receive a binding with holes in it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
