/*
 * Builds a fixed set of Style objects when the class loads and registers them by name in a
 * Hashtable. findStyle then picks an item's style by trying compound keys made from its screen
 * name, its parent's style name and its own style name, falling back to the bare style name and
 * then to defaultStyle, and stores the answer under the most specific key so later calls hit it at
 * once. findStyleByKey does a plain name lookup for a screen. The class also holds shared static
 * UI state (commands, current screen, canvas) and an image loader that checks an optional cache
 * first. Java runs static initializers in textual order, so styleMap exists before the static
 * block calls initStyles, and every style exists before any lookup can run.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Final with a private constructor and only static members, so it serves as a global holder of
 * styles and UI state rather than something to instantiate.
 */
public final class Theme {
    /**
     * Optional cache of preloaded images, looked up by resource name.
     */
    private static Hashtable imageCache;
    /**
     * Start as null; nothing in this class reads or assigns them.
     */
    private static FontSpec fallback = null;
    private static FontHolder fallbackBi = null;

    /**
     * The style used when no other style matches.
     */
    public static Style defaultStyle;
    /**
     * The private styles here are reachable only through styleMap (by name), or as nested values
     * inside the public styles that reference them.
     */
    private static Style browserTextBoldItalic;
    public static Style impressumMedium;
    private static Style browserTextBold;
    public static Style impressumBig;
    public static Style menuBar;
    private static Style browserTextItalic;
    public static Style title;
    private static Style browserOption;
    public static Style scrollBar;
    public static Style mainMenu;
    private static Style browser;
    private static Style browserOptionItem;
    public static Style iconScreenOverview;
    private static Style rssDescriptionAlert;
    public static Style standardText;
    public static Style impressumSmall;
    public static Style nameForm;
    public static Style menu;
    private static Style browserText;
    public static Style impressumScreen;
    private static Style browserChoiceGroupExclusive;
    private static Style browserRadio;
    private static Style browserTextCode;
    private static Style browserChoiceGroupMultiple;
    private static Style browserCheckbox;
    private static Style keyDimension;
    private static Style keySpaceDimension;
    private static Style keyBlank;
    private static Style keyboard;
    private static Style keyboardView;
    private static Style keyboardViewHeader;
    private static Style iconShowScreen;
    private static Style keyPressed;
    private static Style keyFocused;
    private static Style keySpacePressed;
    private static Style keySpaceFocused;
    private static Style keyRowFocused;
    private static Style keyboardViewSubmitFocused;
    private static Style keyboardViewSubmitPressed;
    private static Style keyboardViewDisplayFocused;
    private static Style leftCommandPressed;
    private static Style rightCommandPressed;
    private static Style popupTile;
    private static Style smallImagesPressed;
    private static Style browserLinkFocus;
    private static Style menuButtonPressed;
    private static Style smallImagesFocused;
    private static Style menuButtonBigPressed;
    private static Style menuButtonBigFocused;
    private static Style menuBarQuit;
    private static Style browserInputFocus;
    private static Style logoFocused;
    private static Style menuButtonFocused;
    private static Style browserChoiceGroupPopupFocused;
    public static Style menuButton;
    private static Style browserChoiceGroupPopup;
    public static Style smallImages;
    public static Style leftCommand;
    public static Style menuButtonBig;
    public static Style standardPopup;
    public static Style logo;
    private static Style browserInput;
    private static Style browserLink;
    public static Style rightCommand;
    private static Style key;
    private static Style keySpace;
    private static Style keyShift;
    private static Style keyDelete;
    private static Style keyClear;
    private static Style keyAbc;
    private static Style key123;
    private static Style keyRow;
    private static Style keyboardViewSubmit;
    private static Style keyboardViewDisplay;

    /**
     * Maps names to styles.
     */
    private static Hashtable styleMap = new Hashtable(75);

    /**
     * Copied from defaultStyle once, right after initStyles in the static block; if defaultStyle
     * were later reassigned, this field would keep the original object.
     */
    public static Style defaultStyleRef;

    /**
     * The style for focused items.
     */
    public static Style focusedStyle;

    /**
     * Public static, so one value is shared by all code in the program; nothing in this class
     * assigns these, and they stay null until something outside this class sets them.
     */
    public static Screen styleKey;
    public static ButtonSpec buttonSpec;
    public static RepaintThread repaintThread;
    /**
     * Built in the static block once StringResources can supply its label; it is the only Command
     * kept in a field.
     */
    public static Command okCommand;
    /** The screen shown last, the page before it and the canvas that shows them. */
    public static Screen currentScreen;
    public static Page lastScreen;
    public static GameCanvas canvas;

    static {
        // Must run before the two lines after it: defaultStyleRef copies defaultStyle, which is
        // null until initStyles assigns it.
        initStyles();
        defaultStyleRef = defaultStyle;
        // Not put into styleMap, so findStyle and findStyleByKey never return it; callers must use
        // this field directly.
        focusedStyle = new Style("focused", 0,
                new Background(0),
                null,
                new short[]{-17},
                new Object[]{new Color(0xffffff, false)});
        // MIDP Command arguments are label, type and priority; both commands here use priority 2.
        okCommand = new Command(StringResources.getString(15), Command.OK, 2);
        new Command(StringResources.getString(8), Command.CANCEL, 2);
    }

    /**
     * Private so the class cannot be instantiated; all access goes through the static members.
     */
    private Theme() {
    }

    /**
     * Each style is built from a name, an int (written in hex or decimal form), two optional
     * decoration objects (null when absent), and a short array of keys with an Object array of
     * values; in every style here the two arrays have the same length. A style used as a value in
     * another style must be built earlier in this method, otherwise the field is still null when
     * the outer array is created and null is stored in its place.
     */
    private static final void initStyles() {
        // Uses empty arrays, whereas menuBar and logoFocused pass null for both arrays; keep
        // whichever form a style already uses when editing it.
        defaultStyle = new Style("default", 0, null, null, new short[0], new Object[0]);

        // The three browserText variants (bold-italic, bold, italic) share the 209/ENABLED pair
        // and differ in the Integer under -14: 3, 1 and 2 respectively; bold also adds a black
        // Color under -17.
        browserTextBoldItalic = new Style("browsertextbolditalic", 0,
                null, null,
                new short[]{209, -14},
                new Object[]{Style.ENABLED, new Integer(3)});

        // The three impressum text styles share the same flag value 3 and the same value set,
        // except the Integer under -15 (0 here, 16 for impressumBig, 8 for impressumSmall) and
        // this style's extra Length(5) under -9.
        impressumMedium = new Style("impressummedium", 3,
                null, null,
                new short[]{-9, 91, 88, 89, 90, -14, -17, -15},
                new Object[]{new Length(5, false), Style.ENABLED, new PlainSeparator(), new Color(0x012e04, false),
                             new Integer(1), new Integer(1), new Color(0xffffff, false), new Integer(0)});

        browserTextBold = new Style("browsertextbold", 0,
                null, null,
                new short[]{209, -14, -17},
                new Object[]{Style.ENABLED, new Integer(1), new Color(0x000000, false)});

        impressumBig = new Style("impressumbig", 3,
                null, null,
                new short[]{91, 88, 89, 90, -14, -17, -15},
                new Object[]{Style.ENABLED, new PlainSeparator(), new Color(0x012e04, false), new Integer(1),
                             new Integer(1), new Color(0xffffff, false), new Integer(16)});

        menuBar = new Style("menubar", 0,
                null, null,
                null,
                null);

        browserTextItalic = new Style("browsertextitalic", 0,
                null, null,
                new short[]{209, -14},
                new Object[]{Style.ENABLED, new Integer(2)});

        // 0x833 is 2099 in decimal; the same 0x-prefixed and plain decimal forms appear side by
        // side in this method, for example 51 equals 0x33 and 2049 equals 0x801.
        title = new Style("title", 0x833,
                new Background(new Color(0x008000, false)),
                new Padding(0, 1),
                new short[]{-14, -17, -15, -2, -3, 144},
                new Object[]{new Integer(2), new Color(0xffffff, false), new Integer(0), new Length(-10, false),
                             new Length(-10, false), new Length(37, false)});

        // 2049 is 0x801, the same flag value that browserInput and browserInputFocus write in hex.
        browserOption = new Style("browseroption", 2049,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        // The sprite image is read from the JAR path "/rsb.png"; the leading slash makes it an
        // absolute resource path, as with "/background.png" below.
        scrollBar = new Style("scrollbar", 8192,
                new TiledSprite(-1, "/rsb.png", 3, 20, 0, 0, true, 0, 0),
                null,
                new short[]{-3, -4, 119, 120, 123, 341},
                new Object[]{new Length(2, false), new Length(2, false), new Length(5, false),
                             new Color(0x044d09, false), new Integer(2), new Integer(20)});

        // Five screen styles (mainMenu, iconScreenOverview, nameForm, impressumScreen,
        // iconShowScreen) each build their own ImageBackground with identical arguments, so a
        // change to the background must be repeated in each of them.
        mainMenu = new Style("mainmenu", 0x033,
                new ImageBackground(0xffffff, "/background.png", 3, 0, 0),
                null,
                new short[]{258},
                new Object[]{Style.DISABLED});

        browser = new Style("browser", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        browserOptionItem = new Style("browseroptionitem", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        // Null is a legal entry in the value array here: key 62 is paired with null, as it is in
        // nameForm, impressumScreen and iconShowScreen.
        iconScreenOverview = new Style("iconscreenoverview", 0x33,
                new ImageBackground(0xffffff, "/background.png", 3, 0, 0),
                null,
                new short[]{62, 4},
                new Object[]{null, new Integer(3)});

        rssDescriptionAlert = new Style("rssdescriptionalert", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        // Matches popupTile entry for entry except for the Integer under -15 (8 here, 0 there) and
        // the Margin passed here, where popupTile passes null.
        standardText = new Style("standardtext", 0x803,
                null,
                new Margin(0, 1),
                new short[]{91, 88, 89, 90, -14, -17, -15},
                new Object[]{Style.ENABLED, new PlainSeparator(), new Color(0x000000, false), new Integer(1),
                             new Integer(0), new Color(0xffffff, false), new Integer(8)});

        impressumSmall = new Style("impressumsmall", 3,
                null, null,
                new short[]{91, 88, 89, 90, -14, -17, -15},
                new Object[]{Style.ENABLED, new PlainSeparator(), new Color(0x012e04, false), new Integer(1),
                             new Integer(1), new Color(0xffffff, false), new Integer(8)});

        nameForm = new Style("nameform", 0x13,
                new ImageBackground(0xffffff, "/background.png", 3, 0, 0),
                null,
                new short[]{62},
                new Object[]{null});

        menu = new Style("menu", 0,
                null, null,
                new short[]{-14, -17},
                new Object[]{new Integer(1), new Color(0xffffff, false)});

        browserText = new Style("browsertext", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        impressumScreen = new Style("impressumscreen", 0x33,
                new ImageBackground(0xffffff, "/background.png", 3, 0, 0),
                null,
                new short[]{62},
                new Object[]{null});

        browserChoiceGroupExclusive = new Style("browserchoicegroupexclusive", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        browserRadio = new Style("browserradio", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        browserTextCode = new Style("browsertextcode", 0,
                null, null,
                new short[]{209, -16},
                new Object[]{Style.ENABLED, new Integer(32)});

        browserChoiceGroupMultiple = new Style("browserchoicegroupmultiple", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        browserCheckbox = new Style("browsercheckbox", 0,
                null, null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        // keyDimension and keyBlank hold identical entries; keySpaceDimension differs only in
        // using 45 instead of 15 for the Length under key 58, the same 15 versus 45 split that key
        // and keySpace use.
        keyDimension = new Style("keydimension", 0,
                null, null,
                new short[]{144, 58},
                new Object[]{new Length(15, true), new Length(15, true)});

        keySpaceDimension = new Style("keyspacedimension", 0,
                null, null,
                new short[]{144, 58},
                new Object[]{new Length(15, true), new Length(45, true)});

        keyBlank = new Style("keyblank", 0,
                null, null,
                new short[]{144, 58},
                new Object[]{new Length(15, true), new Length(15, true)});

        keyboard = new Style("keyboard", 0,
                null, null,
                new short[]{-5, -4, -6},
                new Object[]{new Length(3, true), new Length(3, true), new Length(0, false)});

        // 51 is 0x33, the same flag value used by the screen styles that carry an ImageBackground;
        // here the background is a plain white Color instead.
        keyboardView = new Style("keyboardview", 51,
                new Background(new Color(0xffffff, false)),
                null,
                new short[]{-6},
                new Object[]{new Length(0, false)});

        keyboardViewHeader = new Style("keyboardviewheader", 0,
                null, null,
                new short[]{4, -6, 381},
                new Object[]{new Integer(2), new Length(0, false), Style.DISABLED});

        iconShowScreen = new Style("iconshowscreen", 0x33,
                new ImageBackground(0xffffff, "/background.png", 3, 0, 0),
                null,
                new short[]{62},
                new Object[]{null});

        // keyPressed and keyFocused hold the same keys in a different order; they differ in that
        // keyPressed has a black Background and a white Color under -17, while keyFocused has no
        // background and a black Color.
        keyPressed = new Style("keypressed", 51,
                new Background(new Color(0x000000, false)),
                new Shadow(0x000000, 1),
                new short[]{-17, -15, 32715, 388, 144, 58},
                new Object[]{new Color(0xffffff, false), new Integer(16), new Length(1, true), new Integer(51),
                             new Length(15, true), new Length(15, true)});

        keyFocused = new Style("keyfocused", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 388, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Integer(51),
                             new Length(15, true), new Length(15, true)});

        keySpacePressed = new Style("keyspacepressed", 51,
                new Background(new Color(0x000000, false)),
                new Shadow(0x000000, 1),
                new short[]{-17, -15, 32715, 144, 58},
                new Object[]{new Color(0xffffff, false), new Integer(16), new Length(1, true), new Length(15, true),
                             new Length(45, true)});

        keySpaceFocused = new Style("keyspacefocused", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Length(15, true),
                             new Length(45, true)});

        // Gets its own KeyRowLayout instance, separate from the one keyRow creates, so the two
        // styles never share layout state.
        keyRowFocused = new Style("keyrowfocused", 3,
                null, null,
                new short[]{39, -6},
                new Object[]{new KeyRowLayout(), new Length(0, false)});

        // keyboardViewSubmitFocused and keyboardViewSubmitPressed are built with identical
        // arguments but are separate objects, so either can be changed without affecting the
        // other.
        keyboardViewSubmitFocused = new Style("keyboardviewsubmitfocused", 48,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, 144, 58, 388},
                new Object[]{new Length(1, true), new Length(15, true), new Length(15, true), new Integer(51)});

        keyboardViewSubmitPressed = new Style("keyboardviewsubmitpressed", 48,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, 144, 58, 388},
                new Object[]{new Length(1, true), new Length(15, true), new Length(15, true), new Integer(51)});

        keyboardViewDisplayFocused = new Style("keyboardviewdisplayfocused", 2096,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, 388, 369, 412},
                new Object[]{new Length(1, true), new Integer(49), new Integer(1), new Integer(1)});

        // leftCommandPressed and rightCommandPressed carry the same values in a different key
        // order; only the left one adds Length(5) under -2, mirroring leftCommand's -2 entry and
        // rightCommand's -3 entry.
        leftCommandPressed = new Style("leftcommandpressed", 51,
                new Outline(0xffff00, 9, 9),
                new Border(0xffffff, 1, 8, 8),
                new short[]{369, 374, 144, 58, -14, -17, -15, 89, 88, -2, 32715, -6},
                new Object[]{new Integer(1), Style.DISABLED, new Length(37, false), new Length(200, false),
                             new Integer(0), new Color(0xffffff, false), new Integer(8), new Color(0x000000, false),
                             new Separator(), new Length(5, false), new Length(0, false), new Length(0, false)});

        rightCommandPressed = new Style("rightcommandpressed", 51,
                new Outline(0xffff00, 9, 9),
                new Border(0xffffff, 1, 8, 8),
                new short[]{369, 374, 32715, -6, 144, 58, -14, -17, -15, 89, 88},
                new Object[]{new Integer(1), Style.DISABLED, new Length(0, false), new Length(0, false),
                             new Length(37, false), new Length(200, false), new Integer(0), new Color(0xffffff, false),
                             new Integer(8), new Color(0x000000, false), new Separator()});

        // Built before standardPopup, which stores this object under key 2.
        popupTile = new Style("popuptile", 0x803,
                null, null,
                new short[]{91, 88, 89, 90, -14, -17, -15},
                new Object[]{Style.ENABLED, new PlainSeparator(), new Color(0x000000, false), new Integer(1),
                             new Integer(0), new Color(0xffffff, false), new Integer(0)});

        // The two smallImages states differ only in the Shadow color (0xffff00 pressed, 0xffffff
        // focused); both must exist before smallImages references them.
        smallImagesPressed = new Style("smallimagespressed", 0,
                null,
                new Shadow(0xffff00, 3),
                new short[]{-6},
                new Object[]{new Length(1, false)});

        browserLinkFocus = new Style("browserlinkfoc", 0,
                null, null,
                new short[]{209, -10, -8, -14, -17},
                new Object[]{Style.ENABLED, new Length(1, false), new Length(1, false), new Integer(1),
                             new Color(0xff0000, false)});

        // The four menu button state styles share one key list; Pressed and Focused differ only in
        // the Outline color (0xffff00 versus 0x008000), and the _big variants differ from the
        // plain ones only in the last Length under -6 (12 instead of 5).
        menuButtonPressed = new Style("menubuttonpressed", 0x803,
                new Outline(0xffff00, 9, 9),
                new Border(0xffffff, 1, 8, 8),
                new short[]{-14, -17, -15, 89, 88, 32715, -2, -3, -4, -6},
                new Object[]{new Integer(1), new Color(0xffffff, false), new Integer(0), new Color(0x000000, false),
                             new Separator(), new Length(-5, false), new Length(10, true), new Length(10, true),
                             new Length(5, false), new Length(5, false)});

        smallImagesFocused = new Style("smallimagesfocused", 0,
                null,
                new Shadow(0xffffff, 3),
                new short[]{-6},
                new Object[]{new Length(1, false)});

        menuButtonBigPressed = new Style("menubutton_bigpressed", 0x803,
                new Outline(0xffff00, 9, 9),
                new Border(0xffffff, 1, 8, 8),
                new short[]{-14, -17, -15, 89, 88, 32715, -2, -3, -4, -6},
                new Object[]{new Integer(1), new Color(0xffffff, false), new Integer(0), new Color(0x000000, false),
                             new Separator(), new Length(-5, false), new Length(10, true), new Length(10, true),
                             new Length(5, false), new Length(12, false)});

        menuButtonBigFocused = new Style("menubutton_bigfocused", 0x803,
                new Outline(0x008000, 9, 9),
                new Border(0xffffff, 1, 8, 8),
                new short[]{-14, -17, -15, 89, 88, 32715, -2, -3, -4, -6},
                new Object[]{new Integer(1), new Color(0xffffff, false), new Integer(0), new Color(0x000000, false),
                             new Separator(), new Length(-5, false), new Length(10, true), new Length(10, true),
                             new Length(5, false), new Length(12, false)});

        // Built before standardPopup, which stores it under key 117.
        menuBarQuit = new Style("menubarquit", 0,
                new Background(new Color(0x000000, false)),
                null,
                new short[]{32715, -6},
                new Object[]{new Length(0, false), new Length(0, false)});

        // Compared with browserInput, this focus style draws a Border of width 2 instead of 1 and
        // in a different color.
        browserInputFocus = new Style("browserinputfoc", 0x801,
                null,
                new Border(0x142850, 2, 10, 10),
                new short[]{-6, 209},
                new Object[]{new Length(1, false), Style.ENABLED});

        logoFocused = new Style("logofocused", 0x803,
                null, null,
                null,
                null);

        menuButtonFocused = new Style("menubuttonfocused", 0x803,
                new Outline(0x008000, 9, 9),
                new Border(0xffffff, 1, 8, 8),
                new short[]{-14, -17, -15, 89, 88, 32715, -2, -3, -4, -6},
                new Object[]{new Integer(1), new Color(0xffffff, false), new Integer(0), new Color(0x000000, false),
                             new Separator(), new Length(-5, false), new Length(10, true), new Length(10, true),
                             new Length(5, false), new Length(5, false)});

        browserChoiceGroupPopupFocused = new Style("browserchoicegrouppopupfocused", 0,
                new Background(new Color(0xc0c0c0, false)),
                null,
                new short[]{209},
                new Object[]{Style.ENABLED});

        // Value order matters here: menuButtonFocused and menuButtonPressed must already be
        // assigned, since they are read when this array is built. As in every style in this
        // method, key 1 is paired with the matching focus style and key 292 with the pressed
        // style.
        menuButton = new Style("menubutton", 0x803,
                new Outline(0x008000, 9, 9),
                new Border(0xffff00, 1, 8, 8),
                new short[]{-2, 32715, -3, -4, -6, -14, -17, -15, 89, 88, 1, 292},
                new Object[]{new Length(10, true), new Length(-5, false), new Length(10, true), new Length(5, false),
                             new Length(5, false), new Integer(1), new Color(0xe6e6e6, false), new Integer(0),
                             new Color(0x000000, false), new Separator(), menuButtonFocused, menuButtonPressed});

        // Reads browserChoiceGroupPopupFocused, built earlier in this method, under key 1.
        browserChoiceGroupPopup = new Style("browserchoicegrouppopup", 0,
                new Background(new Color(0xffffff, false)),
                null,
                new short[]{209, 1},
                new Object[]{Style.ENABLED, browserChoiceGroupPopupFocused});

        smallImages = new Style("smallimages", 0,
                null, null,
                new short[]{-6, 1, 292},
                new Object[]{new Length(4, false), smallImagesFocused, smallImagesPressed});

        // Only a pressed style (key 292) is attached; unlike menuButton there is no key 1 entry
        // here.
        leftCommand = new Style("leftcommand", 51,
                new Outline(0x008000, 9, 9),
                new Border(0xffff00, 1, 8, 8),
                new short[]{369, 374, 144, 58, -14, -17, -15, 89, 88, 32715, -2, -6, 292},
                new Object[]{new Integer(1), Style.DISABLED, new Length(37, false), new Length(200, false),
                             new Integer(0), new Color(0xffffff, false), new Integer(8), new Color(0x000000, false),
                             new Separator(), new Length(0, false), new Length(5, false), new Length(0, false),
                             leftCommandPressed});

        menuButtonBig = new Style("menubutton_big", 0x803,
                new Outline(0x008000, 9, 9),
                new Border(0xffff00, 1, 8, 8),
                new short[]{-2, 32715, -3, -4, -6, -14, -17, -15, 89, 88, 1, 292},
                new Object[]{new Length(10, true), new Length(-5, false), new Length(10, true), new Length(5, false),
                             new Length(12, false), new Integer(1), new Color(0xe6e6e6, false), new Integer(0),
                             new Color(0x000000, false), new Separator(), menuButtonBigFocused, menuButtonBigPressed});

        // 5171 is 0x1433. Depends on popupTile and menuBarQuit already being assigned.
        standardPopup = new Style("standardpopup", 5171,
                new Background(new Color(0x320202, false)),
                new Border(0x000000, 1, 8, 8),
                new short[]{2, -6, -9, -2, -3, 116, 117},
                new Object[]{popupTile, new Length(0, false), new Length(5, false), new Length(10, false),
                             new Length(10, false), Style.DISABLED, menuBarQuit});

        logo = new Style("logo", 0x803,
                null, null,
                new short[]{1},
                new Object[]{logoFocused});

        // Its focus style browserInputFocus is the variant named "browserinputfoc", and the map
        // key at registration uses that same shortened name.
        browserInput = new Style("browserinput", 0x801,
                null,
                new Border(0x1e5556, 1, 10, 10),
                new short[]{209, -6, 1},
                new Object[]{Style.ENABLED, new Length(2, false), browserInputFocus});

        browserLink = new Style("browserlink", 0,
                null, null,
                new short[]{209, -10, -8, -14, -17, 1},
                new Object[]{Style.ENABLED, new Length(1, false), new Length(1, false), new Integer(1),
                             new Color(0xffffff, false), browserLinkFocus});

        // Same values as leftCommand in a different order, with its margin-like Length(5) under -3
        // instead of -2.
        rightCommand = new Style("rightcommand", 51,
                new Outline(0x008000, 9, 9),
                new Border(0xffff00, 1, 8, 8),
                new short[]{369, 374, 32715, -3, -6, 292, 144, 58, -14, -17, -15, 89, 88},
                new Object[]{new Integer(1), Style.DISABLED, new Length(0, false), new Length(5, false),
                             new Length(0, false), rightCommandPressed, new Length(37, false), new Length(200, false),
                             new Integer(0), new Color(0xffffff, false), new Integer(8), new Color(0x000000, false),
                             new Separator()});

        // key, keyShift, keyDelete, keyClear, keyAbc and key123 are separate objects with
        // identical entries, and all six point at the same keyPressed and keyFocused instances, so
        // editing either of those changes every one of these keys at once.
        key = new Style("key", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 388, 292, 1, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Integer(51),
                             keyPressed, keyFocused, new Length(15, true), new Length(15, true)});

        // Unlike the other keys, it has no 388 entry and uses the space-specific pressed and
        // focused styles with the wider 45 value under 58.
        keySpace = new Style("keyspace", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 292, 1, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16),
                             keySpacePressed, keySpaceFocused, new Length(15, true), new Length(45, true)});

        keyShift = new Style("keyshift", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 388, 292, 1, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Integer(51),
                             keyPressed, keyFocused, new Length(15, true), new Length(15, true)});

        keyDelete = new Style("keydelete", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 388, 292, 1, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Integer(51),
                             keyPressed, keyFocused, new Length(15, true), new Length(15, true)});

        keyClear = new Style("keyclear", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 388, 292, 1, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Integer(51),
                             keyPressed, keyFocused, new Length(15, true), new Length(15, true)});

        keyAbc = new Style("keyabc", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 388, 292, 1, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Integer(51),
                             keyPressed, keyFocused, new Length(15, true), new Length(15, true)});

        key123 = new Style("key123", 51,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, -17, -15, 388, 292, 1, 144, 58},
                new Object[]{new Length(1, true), new Color(0x000000, false), new Integer(16), new Integer(51),
                             keyPressed, keyFocused, new Length(15, true), new Length(15, true)});

        // keyRowFocused must be assigned above this line, since this array reads it.
        keyRow = new Style("keyrow", 3,
                null, null,
                new short[]{39, -6, 1},
                new Object[]{new KeyRowLayout(), new Length(0, false), keyRowFocused});

        keyboardViewSubmit = new Style("keyboardviewsubmit", 48,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, 144, 58, 388, 1, 292},
                new Object[]{new Length(1, true), new Length(15, true), new Length(15, true), new Integer(51),
                             keyboardViewSubmitFocused, keyboardViewSubmitPressed});

        // 2096 is 0x830; keyboardViewDisplayFocused, attached under key 1, holds the same first
        // four entries.
        keyboardViewDisplay = new Style("keyboardviewdisplay", 2096,
                null,
                new Shadow(0x000000, 1),
                new short[]{32715, 388, 369, 412, 1},
                new Object[]{new Length(1, true), new Integer(49), new Integer(1), new Integer(1),
                             keyboardViewDisplayFocused});

        styleMap.put("browsertextbolditalic", browserTextBoldItalic);
        styleMap.put("impressummedium", impressumMedium);
        styleMap.put("browsertextbold", browserTextBold);
        styleMap.put("impressumbig", impressumBig);
        styleMap.put("menubar", menuBar);
        styleMap.put("browsertextitalic", browserTextItalic);
        styleMap.put("title", title);
        styleMap.put("browseroption", browserOption);
        styleMap.put("scrollbar", scrollBar);
        styleMap.put("mainmenu", mainMenu);
        styleMap.put("browser", browser);
        styleMap.put("browseroptionitem", browserOptionItem);
        styleMap.put("iconscreenoverview", iconScreenOverview);
        styleMap.put("rssdescriptionalert", rssDescriptionAlert);
        styleMap.put("standardtext", standardText);
        styleMap.put("impressumsmall", impressumSmall);
        styleMap.put("nameform", nameForm);
        styleMap.put("menu", menu);
        styleMap.put("browsertext", browserText);
        styleMap.put("impressumscreen", impressumScreen);
        styleMap.put("browserchoicegroupexclusive", browserChoiceGroupExclusive);
        styleMap.put("browserradio", browserRadio);
        // Registered under "default", so an item whose styleName is "default" resolves to
        // defaultStyle through the plain-name lookup.
        styleMap.put("default", defaultStyle);
        styleMap.put("browsertextcode", browserTextCode);
        styleMap.put("browserchoicegroupmultiple", browserChoiceGroupMultiple);
        styleMap.put("browsercheckbox", browserCheckbox);
        styleMap.put("keydimension", keyDimension);
        styleMap.put("keyspacedimension", keySpaceDimension);
        styleMap.put("keyblank", keyBlank);
        styleMap.put("keyboard", keyboard);
        styleMap.put("keyboardview", keyboardView);
        styleMap.put("keyboardviewheader", keyboardViewHeader);
        styleMap.put("iconshowscreen", iconShowScreen);
        styleMap.put("keypressed", keyPressed);
        styleMap.put("keyfocused", keyFocused);
        styleMap.put("keyspacepressed", keySpacePressed);
        styleMap.put("keyspacefocused", keySpaceFocused);
        styleMap.put("keyrowfocused", keyRowFocused);
        styleMap.put("keyboardviewsubmitfocused", keyboardViewSubmitFocused);
        styleMap.put("keyboardviewsubmitpressed", keyboardViewSubmitPressed);
        styleMap.put("keyboardviewdisplayfocused", keyboardViewDisplayFocused);
        styleMap.put("leftcommandpressed", leftCommandPressed);
        styleMap.put("rightcommandpressed", rightCommandPressed);
        styleMap.put("popuptile", popupTile);
        styleMap.put("smallimagespressed", smallImagesPressed);
        styleMap.put("browserlinkfoc", browserLinkFocus);
        styleMap.put("menubuttonpressed", menuButtonPressed);
        styleMap.put("smallimagesfocused", smallImagesFocused);
        styleMap.put("menubutton_bigpressed", menuButtonBigPressed);
        styleMap.put("menubutton_bigfocused", menuButtonBigFocused);
        styleMap.put("menubarquit", menuBarQuit);
        styleMap.put("browserinputfoc", browserInputFocus);
        styleMap.put("logofocused", logoFocused);
        styleMap.put("menubuttonfocused", menuButtonFocused);
        styleMap.put("browserchoicegrouppopupfocused", browserChoiceGroupPopupFocused);
        styleMap.put("menubutton", menuButton);
        styleMap.put("browserchoicegrouppopup", browserChoiceGroupPopup);
        styleMap.put("smallimages", smallImages);
        styleMap.put("leftcommand", leftCommand);
        styleMap.put("menubutton_big", menuButtonBig);
        styleMap.put("standardpopup", standardPopup);
        styleMap.put("logo", logo);
        styleMap.put("browserinput", browserInput);
        styleMap.put("browserlink", browserLink);
        styleMap.put("rightcommand", rightCommand);
        styleMap.put("key", key);
        styleMap.put("keyspace", keySpace);
        styleMap.put("keyshift", keyShift);
        styleMap.put("keydelete", keyDelete);
        styleMap.put("keyclear", keyClear);
        styleMap.put("keyabc", keyAbc);
        styleMap.put("key123", key123);
        styleMap.put("keyrow", keyRow);
        styleMap.put("keyboardviewsubmit", keyboardViewSubmit);
        styleMap.put("keyboardviewdisplay", keyboardViewDisplay);
        // Hashtable.put replaces the value for an equal key, and each of these puts repeats a name
        // with the same object already stored, so the set of entries and every lookup result stay
        // the same.
        styleMap.put("keydimension", keyDimension);
        styleMap.put("keyspacedimension", keySpaceDimension);
        styleMap.put("key", key);
        styleMap.put("keyspace", keySpace);
        styleMap.put("keyshift", keyShift);
        styleMap.put("keydelete", keyDelete);
        styleMap.put("keyclear", keyClear);
        styleMap.put("keyabc", keyAbc);
        styleMap.put("key123", key123);
        styleMap.put("keyblank", keyBlank);
        styleMap.put("keyrow", keyRow);
        styleMap.put("keyboard", keyboard);
        styleMap.put("keyboardview", keyboardView);
        styleMap.put("keyboardviewheader", keyboardViewHeader);
        styleMap.put("keyboardviewsubmit", keyboardViewSubmit);
        styleMap.put("keyboardviewdisplay", keyboardViewDisplay);
        styleMap.put("iconshowscreen", iconShowScreen);
    }

    /**
     * Returns a cached image if one is present, otherwise loads it from the resources.
     */
    public static Image loadImage(String name, boolean useCache) throws IOException {
        // The cache is consulted only when it is non-null; an image loaded below is not stored
        // back into it, so each uncached call reads the resource again.
        Image i;
        if (imageCache != null && (i = (Image) imageCache.get(name)) != null) {
            return i;
        }
        // MIDP Image.createImage reads a resource path such as "/background.png" from the JAR and
        // throws IOException if it cannot be found or decoded; that exception propagates to the
        // caller.
        return Image.createImage(name);
    }

    /**
     * Resolves the style of an item from its container, parent and tag names,
     * falling back to the tag alone and finally to the default style.
     * The result is cached under the most specific key.
     */
    public static Style findStyle(final Item item) {
        // A screen-less item gets defaultStyle immediately, with no lookup and no caching. A null
        // item throws NullPointerException here.
        if (item.screen == null) {
            return defaultStyle;
        }

        // Null names are allowed: StringBuffer.append of a null String appends the text "null", so
        // a null styleName on screen "main" still produces the cache key "main>null".
        final String s = item.styleName;
        final String cstname = item.screen.name;
        Style q = null;
        StringBuffer fullName = new StringBuffer();
        fullName.append(cstname);
        String pstr;
        // Top-level item: the cache key is screen>style, and the only other compound lookup is
        // "screen style" with a space.
        if (item.parent == null) {
            fullName.append('>').append(s);
            pstr = fullName.toString();
            Style ss = (Style) styleMap.get(pstr);
            if (ss != null) {
                return ss;
            }

            // If this lookup also misses, q stays null and the plain-name fallback below decides,
            // with the result still cached under pstr.
            q = (Style) styleMap.get(new StringBuffer().append(cstname).append(" ").append(s).toString());

        } else if (item.parent.parent == null) {

            // One level of nesting: the parent's style name becomes part of every compound key
            // tried below.
            final Item mitem = item.parent;
            String mystr = mitem.styleName;
            // Falls back to getStyleName when the parent has no explicit styleName, so the
            // parent's effective name is always used in the keys.
            if (mystr == null) {
                mystr = mitem.getStyleName();
            }

            // Example: item "key" in parent "keyrow" on screen "kbd" gives "kbd>keyrow>key". On
            // the first call this misses; "kbd key", "kbd*key", "keyrow>key" and "keyrow key" are
            // then tried in that order, all miss, the plain name "key" hits, and "kbd>keyrow>key"
            // is cached so the next call returns at once.
            fullName.append('>').append(mystr).append('>').append(s);
            pstr = fullName.toString();
            Style ss = (Style) styleMap.get(pstr);
            if (ss != null) {
                return ss;
            }

            // Each fallback runs only if every earlier one returned null, so the first hit in this
            // order wins.
            String spaced = new StringBuffer().append(cstname).append(" ").append(s).toString();
            q = (Style) styleMap.get(spaced);
            if (q == null) {
                String anyDepth = new StringBuffer().append(cstname).append("*").append(s).toString();
                q = (Style) styleMap.get(anyDepth);
                if (q == null) {
                    String parentChild = new StringBuffer().append(mystr).append(">").append(s).toString();
                    q = (Style) styleMap.get(parentChild);
                    if (q == null) {
                        String parentSpaced = new StringBuffer().append(mystr).append(" ").append(s).toString();
                        q = (Style) styleMap.get(parentSpaced);
                    }
                }
            }

        } else {
            // Items nested two or more levels deep skip every compound lookup and are never
            // cached; they always go through the plain-name fallback on each call.
            pstr = null;
        }

        // Reached when no compound key matched (or none was tried): the item's own styleName is
        // looked up alone, since Hashtable.get would throw on a null key.
        if (q == null) {
            if (s != null) {
                q = (Style) styleMap.get(s);
            }
            // Final fallback, so the method never returns null once initStyles has run.
            if (q == null) {
                q = defaultStyle;
            }
        }

        // Caches the result, including a defaultStyle fallback, under the most specific key, so
        // later calls for the same screen, parent and style names return at the first lookup, even
        // before the fallbacks are reached.
        if (pstr != null && q != null) {
            styleMap.put(pstr, q);
        }

        return q;
    }

    /**
     * Looks up the screen's name alone, with no compound keys and no caching; a screen named
     * "title" gets the title style, and an unregistered name gets defaultStyle. A null key, or a
     * null name, throws NullPointerException, the latter because Hashtable.get rejects null keys.
     */
    public static Style findStyleByKey(final Screen key) {
        Style s = (Style) styleMap.get(key.name);
        if (s == null) {
            return defaultStyle;
        }
        return s;
    }
}
