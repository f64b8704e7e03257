/*
 * Supplies drawable tint and layer helpers and, in its second form, wires up a folder backup
 * channel. The constructor that takes an activity and a messenger builds a MethodChannel from the
 * messenger and the name "app.lorretec/folder_backup". It also creates a FolderBackupStore on the
 * application context, a single-thread executor and a main-looper Handler. Last, it passes that
 * MethodChannel a PluginCallbacks built from this instance. The static helpers need no instance, but
 * tintListFor reads tables that only the no-argument constructor stores.
 */
package app.lorretec.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;

import appcompat.DrawableUtils;
import appcompat.ToolkitHelpers;

import graphics.ColorUtils;

import app.lorretec.MainActivity;


import channel.BinaryMessenger;
import channel.MethodChannel;

import java.util.concurrent.Executors;

import appcompat.ResourceManager;
import appcompat.ThemeUtils;

/**
 * The no-argument form stores drawable id tables in the same fields that the
 * folder backup form uses for its channel state.
 */
public final class FolderBackupPlugin {
    public final Object activity;
    public final Object channel;
    public final Object backupStore;
    public final Object executor;
    public final Object mainHandler;
    /**
     * The only non-final field, and the messenger constructor never assigns it, so it stays null
     * in that form.
     */
    public Object pendingResult;

    /**
     * tintListFor reads channel, mainHandler and pendingResult as id tables.
     */
    public FolderBackupPlugin() {
        activity = new int[]{2131165262, 2131165260, 2131165186};
        channel = new int[]{2131165210, 2131165245, 2131165217, 2131165212, 2131165213, 2131165216, 2131165215};
        backupStore = new int[]{2131165259, 2131165261, 2131165203, 2131165255, 2131165256, 2131165257, 2131165258};
        executor = new int[]{2131165235, 2131165201, 2131165234};
        mainHandler = new int[]{2131165253, 2131165263};
        pendingResult = new int[]{2131165189, 2131165195, 2131165190, 2131165196};
    }

    /**
     * The callbacks are registered only after every final field is set, so nothing reached through
     * this instance sees a half-built object.
     */
    public FolderBackupPlugin(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "app.lorretec/folder_backup");
        backupStore = new FolderBackupStore(activity.getApplicationContext());
        // A single-thread executor runs submitted tasks one at a time, in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        ((MethodChannel) channel).setMethodCallHandler(new PluginCallbacks(this, 4));
    }

    /**
     * Linear scan that stops at the first match. An empty array gives false, and a null array
     * throws NullPointerException.
     */
    public static boolean contains(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds four state sets and four colors. The first color comes from a theme attribute, the
     * middle two mix the highlight attribute with the given color through
     * ColorUtils.compositeColors, and the given color is last. ColorStateList uses the first state
     * set that matches, so this entry order sets priority.
     */
    public static ColorStateList buttonTintList(Context context, int color) {
        int[] colors = new int[4];
        int highlight = ThemeUtils.getThemeAttrColor(context, 2130903135);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903133);
        int[][] states = new int[4][];
        states[0] = ThemeUtils.DISABLED_STATE_SET;
        states[1] = ThemeUtils.PRESSED_STATE_SET;
        int pressed = ColorUtils.compositeColors(highlight, color);
        states[2] = ThemeUtils.FOCUSED_STATE_SET;
        int focused = ColorUtils.compositeColors(highlight, color);
        states[3] = ThemeUtils.EMPTY_STATE_SET;
        colors[1] = pressed;
        colors[2] = focused;
        colors[3] = color;
        return new ColorStateList(states, colors);
    }

    /** Builds a three-layer progress drawable whose progress layer repeats horizontally. */
    public static LayerDrawable tiledProgressDrawable(ResourceManager resources, Context context, int sizeRes) {
        // Every layer is sized to this pixel dimension, so both source drawables are square at the
        // same size.
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        Drawable filled = resources.getDrawable(context, 2131165249);
        Drawable empty = resources.getDrawable(context, 2131165250);
        BitmapDrawable background;
        BitmapDrawable progress;
        // A BitmapDrawable already at exactly size by size is reused as is. Any other drawable is
        // drawn into a new ARGB_8888 bitmap of that size.
        if (filled instanceof BitmapDrawable && filled.getIntrinsicWidth() == size
                && filled.getIntrinsicHeight() == size) {
            background = (BitmapDrawable) filled;
            // The progress layer gets its own BitmapDrawable over the same bitmap, so its tile
            // mode does not change the background layer.
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            filled.setBounds(0, 0, size, size);
            filled.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }
        // Repeating on X lets the progress layer fill its width with copies of the square image
        // instead of stretching one copy.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondary;
        if (empty instanceof BitmapDrawable && empty.getIntrinsicWidth() == size
                && empty.getIntrinsicHeight() == size) {
            secondary = (BitmapDrawable) empty;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            empty.setBounds(0, 0, size, size);
            empty.draw(canvas);
            secondary = new BitmapDrawable(bitmap);
        }
        // ProgressBar finds its layers by these android ids, so the ids, not the array order, tell
        // it which layer is background, secondary progress and progress.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondary, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate keeps the filter from reaching other drawables that share the same constant
        // state.
        Drawable mutated = drawable.mutate();
        // A null mode falls back to DrawableUtils.DEFAULT_MODE.
        if (mode == null) {
            mode = DrawableUtils.DEFAULT_MODE;
        }
        PorterDuffColorFilter filter;
        // ResourceManager.getPorterDuffColorFilter is called while holding the DrawableUtils class
        // lock, so it runs one call at a time alongside any other code that locks that class.
        synchronized (DrawableUtils.class) {
            filter = ResourceManager.getPorterDuffColorFilter(color, mode);
        }
        mutated.setColorFilter(filter);
    }

    /**
     * Checks the ids in a fixed order and returns on the first match, or null when no id matches.
     * The table lookups cast fields to int[], so they work only on an instance built by the
     * no-argument constructor. On the messenger form, any id that reaches them throws
     * ClassCastException.
     */
    public ColorStateList tintListFor(Context context, int drawableId) {
        if (drawableId == 2131165206) {
            return ToolkitHelpers.getColorStateList(context, 2131034133);
        }
        if (drawableId == 2131165252) {
            return ToolkitHelpers.getColorStateList(context, 2131034136);
        }
        if (drawableId == 2131165251) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList list = ThemeUtils.getThemeAttrColorStateList(context, 2130903140);
            // For a stateful list, the first color is the list's color for the first state set and
            // the last is its default. The middle color comes from a separate attribute.
            if (list != null && list.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = list.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903134);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = list.getDefaultColor();
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903140);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903134);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130903140);
            }
            return new ColorStateList(states, colors);
        }
        if (drawableId == 2131165194) {
            return buttonTintList(context, ThemeUtils.getThemeAttrColor(context, 2130903133));
        }
        if (drawableId == 2131165188) {
            return buttonTintList(context, 0);
        }
        if (drawableId == 2131165193) {
            return buttonTintList(context, ThemeUtils.getThemeAttrColor(context, 2130903131));
        }
        // The two ids excluded by this negated check skip the table lookups and fall through to
        // the final return.
        if (drawableId != 2131165247 && drawableId != 2131165248) {
            if (contains((int[]) channel, drawableId)) {
                return ThemeUtils.getThemeAttrColorStateList(context, 2130903136);
            }
            if (contains((int[]) mainHandler, drawableId)) {
                return ToolkitHelpers.getColorStateList(context, 2131034132);
            }
            if (contains((int[]) pendingResult, drawableId)) {
                return ToolkitHelpers.getColorStateList(context, 2131034131);
            }
            if (drawableId == 2131165244) {
                return ToolkitHelpers.getColorStateList(context, 2131034134);
            }
            return null;
        }
        return ToolkitHelpers.getColorStateList(context, 2131034135);
    }
}
