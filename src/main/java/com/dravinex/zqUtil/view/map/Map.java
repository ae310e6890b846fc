/*
 * Builds the growth map: three map strips stacked top to bottom, each scaled by the ratio of
 * screen width to the map resource's width. Over them it lays 31 level markers, 24 achievement
 * markers and the user's avatar frame, at design coordinates multiplied by that same scale. Levels
 * come from GrowthManager and achievement progress from AchievementManager; refresh reads both
 * again and moves the avatar. Taps open the shared DetailWindow fields, which the click listeners
 * create lazily. recycleBitmaps releases the decoded bitmaps and is left to the owner to call.
 */
package com.dravinex.zqUtil.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.BitmapScaler;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.growUp.GrowthManager;

public class Map extends RelativeLayout {
    /**
     * Design-space centers (x, y) of achievements 0 to 23 in the unscaled map; y grows downward,
     * so the first entries sit near the bottom.
     */
    private int[][] achievementPositions = {new int[]{384, 4320}, new int[]{640, 4145}, new int[]{103, 4080}, new int[]{400, 3950}, new int[]{280, 3765}, new int[]{330, 3385}, new int[]{95, 3230}, new int[]{480, 3200}, new int[]{650, 3090}, new int[]{75, 3060}, new int[]{330, 2875}, new int[]{55, 2475}, new int[]{335, 2420}, new int[]{455, 2255}, new int[]{120, 2080}, new int[]{315, 1835}, new int[]{545, 1500}, new int[]{310, 1495}, new int[]{450, 1355}, new int[]{100, 1220}, new int[]{285, 1050}, new int[]{175, 790}, new int[]{425, 620}, new int[]{60, 595}};
    /**
     * Design-space centers of levels 0 to 30; also used to place the avatar and by
     * getCurrentLevelY.
     */
    private int[][] levelPositions = {new int[]{196, 4225}, new int[]{350, 4115}, new int[]{530, 4047}, new int[]{595, 3885}, new int[]{545, 3695}, new int[]{377, 3620}, new int[]{225, 3520}, new int[]{165, 3340}, new int[]{215, 3154}, new int[]{386, 3077}, new int[]{546, 2981}, new int[]{583, 2793}, new int[]{463, 2656}, new int[]{283, 2596}, new int[]{162, 2444}, new int[]{145, 2260}, new int[]{269, 2118}, new int[]{448, 2058}, new int[]{559, 1904}, new int[]{504, 1719}, new int[]{338, 1641}, new int[]{183, 1540}, new int[]{142, 1354}, new int[]{268, 1209}, new int[]{446, 1150}, new int[]{565, 1002}, new int[]{517, 814}, new int[]{345, 737}, new int[]{192, 636}, new int[]{163, 445}, new int[]{282, 310}};
    private AchievementNode[] achievementNodes = new AchievementNode[24];
    DetailWindow achievementWindow = null;
    /**
     * Highest unlocked level from GrowthManager; it also indexes levelPositions, so it must stay
     * within 0 to 30.
     */
    int currentLevel;
    GrowthManager growthManager = null;
    private ImageView frameView;
    private ImageView layer1View = null;
    private ImageView layer2View = null;
    private ImageView layer3View = null;
    LevelNode[] levelNodes = new LevelNode[31];
    DetailWindow levelWindow = null;
    private Bitmap rawMap1 = null;
    private Bitmap rawMap2 = null;
    private Bitmap rawMap3 = null;
    /**
     * Screen width divided by the map resource width; every size and position taken from the
     * design arrays is multiplied by it.
     */
    private float scale = 1.0f;
    private Bitmap scaledMap1 = null;
    private Bitmap scaledMap2 = null;
    private Bitmap scaledMap3 = null;
    private Bitmap spareBitmap = null;
    private UserIconHolder userIconHolder = null;

    public Map(Context context) {
        this(context, (AttributeSet) null);
    }

    public Map(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.growthManager = GrowthManager.getInstance();
        this.currentLevel = this.growthManager.getLevel();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.map, options);
        // E.g. a 1080 px screen and a 720 px map width give 1.5, so the design point (384, 4320)
        // lands at (576, 6480).
        this.scale = (1.0f * ((float) App.getDisplayMetrics2().widthPixels)) / ((float) options.outWidth);
        this.rawMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.map1);
        this.scaledMap1 = BitmapScaler.scale(this.rawMap1, this.scale);
        this.layer1View = new ImageView(getContext());
        this.layer1View.setImageBitmap(this.scaledMap1);
        this.layer1View.setScaleType(ImageView.ScaleType.FIT_XY);
        // Ids 1000 and 1001 let the next strip be placed BELOW the previous one; the last strip
        // needs no id.
        this.layer1View.setId(1000);
        addView(this.layer1View);
        this.rawMap2 = BitmapFactory.decodeResource(getResources(), R.drawable.map2);
        this.scaledMap2 = BitmapScaler.scale(this.rawMap2, this.scale);
        this.layer2View = new ImageView(getContext());
        this.layer2View.setImageBitmap(this.scaledMap2);
        this.layer2View.setScaleType(ImageView.ScaleType.FIT_XY);
        this.layer2View.setId(1001);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.layer1View.getId());
        this.layer2View.setLayoutParams(layoutParams);
        addView(this.layer2View);
        this.rawMap3 = BitmapFactory.decodeResource(getResources(), R.drawable.map3);
        this.scaledMap3 = BitmapScaler.scale(this.rawMap3, this.scale);
        this.layer3View = new ImageView(getContext());
        this.layer3View.setImageBitmap(this.scaledMap3);
        this.layer3View.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, this.layer2View.getId());
        this.layer3View.setLayoutParams(layoutParams2);
        addView(this.layer3View);
        // Markers are added after the strips and the avatar last, so each draws over what came
        // before it.
        addLevelNodes();
        addAchievementNodes();
        showUserIcon();
    }

    /**
     * Sets the avatar into the given view. It is cut to a circle when GrowthManager has a head
     * bitmap; otherwise the default user_icon is used.
     */
    public static void loadUserIcon(ImageView userIcon) {
        Bitmap source = GrowthManager.getInstance().getUserInfo().getHeadBitmap();
        if (source != null) {
            // Crop the avatar into a circle
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            paint.setAntiAlias(true);
            // Starts fully transparent so everything outside the circle stays see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-12434878);
            // The circle acts as a mask, with a radius of half the width; e.g. a 100 by 80 image
            // gets a circle at (50, 40) with radius 50, clipped at top and bottom.
            canvas.drawCircle((float) (rect.width() / 2), (float) (rect.height() / 2), (float) (rect.width() / 2), paint);
            // SRC_IN keeps source pixels only where the circle was drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);
            userIcon.setImageBitmap(result);
            return;
        }
        userIcon.setImageResource(R.drawable.user_icon);
    }

    private void addLevelNodes() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The size of level_num_0 is used for every level marker.
        BitmapFactory.decodeResource(getResources(), R.drawable.level_num_0, options);
        for (int i = 0; i <= 30; i++) {
            this.levelNodes[i] = new LevelNode(getContext());
            LevelNode levelNode = this.levelNodes[i];
            int i2 = -1;
            // Levels above currentLevel get -1 and show as locked.
            if (i <= this.currentLevel) {
                i2 = i;
            }
            levelNode.setLevel(i2);
            // Only unlocked levels after 0 respond to taps.
            if (i > 0 && i <= this.currentLevel) {
                this.levelNodes[i].setOnClickListener(new LevelClickListener(this));
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (this.scale * ((float) options.outWidth)), (int) (this.scale * ((float) options.outHeight)));
            // Subtracting half the marker size centers it on the point; e.g. scale 1.5, width 60
            // and x 196 give 1.5 * 166 = 249.
            layoutParams.leftMargin = (int) (this.scale * ((float) (levelPositions[i][0] - (options.outWidth / 2))));
            layoutParams.topMargin = (int) (this.scale * ((float) (levelPositions[i][1] - (options.outHeight / 2))));
            addView(this.levelNodes[i], layoutParams);
        }
    }

    private void addAchievementNodes() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.achievement_0, options);
        // Each row is read as {progress, target} for the achievement with that index.
        int[][] achievementData = AchievementManager.getInstance().getProgressTable();
        for (int i = 0; i < achievementPositions.length; i++) {
            this.achievementNodes[i] = new AchievementNode(getContext());
            this.achievementNodes[i].setProgress(achievementData[i][0]);
            this.achievementNodes[i].setTarget(achievementData[i][1]);
            // setIndex comes after progress and target because it is what picks the icon from
            // them.
            this.achievementNodes[i].setIndex(i);
            // Every achievement is tappable, locked or not.
            this.achievementNodes[i].setOnClickListener(new AchievementClickListener(this));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (this.scale * ((float) options.outWidth)), (int) (this.scale * ((float) options.outHeight)));
            layoutParams.leftMargin = (int) (this.scale * ((float) (achievementPositions[i][0] - (options.outWidth / 2))));
            layoutParams.topMargin = (int) (this.scale * ((float) (achievementPositions[i][1] - (options.outHeight / 2))));
            addView(this.achievementNodes[i], layoutParams);
        }
    }

    private void showUserIcon() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_frame, options);
        // The frame is created once; later calls from refresh only reload the picture and move it.
        if (this.frameView == null) {
            this.frameView = new ImageView(getContext());
            this.frameView.setBackgroundResource(R.drawable.user_icon_frame);
            // Scaled padding insets the avatar inside the frame artwork, with none at the bottom.
            this.frameView.setPadding((int) (this.scale * 14.0f), (int) (this.scale * 9.0f), (int) (this.scale * 14.0f), 0);
            this.frameView.setScaleType(ImageView.ScaleType.FIT_START);
            this.frameView.setOnClickListener(new UserIconClickListener(this));
            addView(this.frameView);
        }
        getContext();
        loadUserIcon(this.frameView);
        this.frameView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (this.scale * ((float) options.outWidth)), (int) (this.scale * ((float) options.outHeight)));
        // Centered on the current level horizontally and lifted so the frame's bottom sits a
        // quarter of its height above the level point; e.g. height 80 and y 4225 give a top of
        // 4125 in design space.
        layoutParams.leftMargin = (int) (this.scale * ((float) (levelPositions[this.currentLevel][0] - (options.outWidth / 2))));
        layoutParams.topMargin = (int) (this.scale * ((float) (levelPositions[this.currentLevel][1] - ((options.outHeight * 5) / 4))));
        this.frameView.setLayoutParams(layoutParams);
    }

    /**
     * Passes every bitmap field to BitmapScaler.recycle, including the scaled strips that are
     * still set on the strip views.
     */
    public final void recycleBitmaps() {
        BitmapScaler.recycle(this.rawMap1);
        BitmapScaler.recycle(this.scaledMap1);
        BitmapScaler.recycle(this.rawMap2);
        BitmapScaler.recycle(this.scaledMap2);
        BitmapScaler.recycle(this.rawMap3);
        BitmapScaler.recycle(this.scaledMap3);
        BitmapScaler.recycle(this.spareBitmap);
    }

    public final void refresh() {
        // Re-reads the level and re-picks each level marker's image from it.
        this.currentLevel = GrowthManager.getInstance().getLevel();
        for (int i = 0; i <= 30; i++) {
            LevelNode levelNode = this.levelNodes[i];
            int i2 = -1;
            if (i <= this.currentLevel) {
                i2 = i;
            }
            levelNode.setLevel(i2);
        }
        int[][] achievementData = AchievementManager.getInstance().getProgressTable();
        // Capped at 23 to stay within the 24-slot node array.
        for (int i3 = 0; i3 < achievementPositions.length && i3 <= 23; i3++) {
            this.achievementNodes[i3].setProgress(achievementData[i3][0]);
            this.achievementNodes[i3].setTarget(achievementData[i3][1]);
            this.achievementNodes[i3].invalidate();
        }
        // Moves the avatar to the current level, which may have changed.
        showUserIcon();
    }

    public final int getCurrentLevelY() {
        this.currentLevel = GrowthManager.getInstance().getLevel();
        // Scaled y of the current level's center in this view; e.g. level 0 at scale 1.5 gives
        // 6337.
        return (int) (this.scale * ((float) levelPositions[this.currentLevel][1]));
    }
}
