/*
 * Reads localized text, numbers, booleans, colors and icon paths from four resource bundles
 * (config, base, release and help), using dotted keys built from fixed prefixes and suffixes. Each
 * bundle is loaded lazily by a synchronized getter and then cached. setLocale clears those caches
 * so the next read reloads under the new default locale, and the static initializer sets that
 * locale from system properties when the class loads. Many public getters build a key such as
 * "scr.<screen>.<item>" and go through getResourceString, which trims the value; on a missing key
 * it returns null or a default, or rethrows in debug builds. Typed getters parse that string,
 * indexed getters walk numbered keys until the first gap using a shared scratch buffer, and icon
 * getters resolve paths to URLs through S5ResourceUtils.
 */
package solar5;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import solar5.panels.utils.CommentItem;
import solar5.panels.utils.InputFieldProperties;
import solar5.utils.S5ResourceUtils;

/**
 * Every member is static, so the class serves as a global lookup; implementing the interface
 * supplies the MAC_OS flag used by the macOS image lookup.
 */
public class Properties implements Solar5App.OperatingSystemQueryable {

  /**
   * Wall-clock milliseconds, captured once when this class is initialized.
   */
  public static final long STARTUP_TIME = System.currentTimeMillis();

  /**
   * System property names read by getHEEDLocale; user.country is overwritten there before it is
   * read back.
   */
  private static final String USER_COUNTRY = "user.country";
  private static final String USER_LANGUAGE = "user.language";
  private static final String USER_VARIANT = "user.variant";

  /**
   * heed.country supplies the user country, and US is used when that property is absent.
   */
  private static final String HEED_COUNTRY = "heed.country";
  private static final String DEFAULT_COUNTRY = "US";

  /**
   * Base names passed to ResourceBundle.getBundle, which resolves them against the default locale
   * at load time.
   */
  private static final String CONFIG_BUNDLE_NAME = "solar5/config";
  private static final String BASE_BUNDLE_NAME = "solar5/solar5";
  private static final String RELEASE_BUNDLE_NAME = "solar5/release";
  private static final String HELP_BUNDLE_NAME = "solar5/help";

  /**
   * Joins key parts, so buildKey(SCREENS_PREFIX, "main", TEXT_SUFFIX) gives "scr.main.text".
   */
  private static final String KEY_SEPARATOR = ".";

  /**
   * First segment of each key family; for example, menu names are read from "menus.<key>.name" and
   * icon paths from "icons.<key>".
   */
  private static final String CONFIG_PREFIX = "config";
  private static final String MENUS_PREFIX = "menus";
  private static final String ACTIONS_PREFIX = "actions";
  private static final String SCREENS_PREFIX = "scr";
  private static final String STRINGS_PREFIX = "strings";
  private static final String DIALOG_PREFIX = "dialog";
  private static final String DIALOGS_PREFIX = "dialogs";
  private static final String PROGRESS_PREFIX = "progress";
  private static final String ERRORS_PREFIX = "errors";
  private static final String LISTS_PREFIX = "lists";
  private static final String ICONS_PREFIX = "icons";
  private static final String HELP_TOPIC_PREFIX = "help.topic";
  private static final String HELP_TERM_PREFIX = "help.term";
  private static final String COLOR_PREFIX = "color";

  /**
   * Last segment of a key; TEXT_COLS_START_SUFFIX itself contains dots, so it adds three segments,
   * as in "scr.main.text.cols.start".
   */
  private static final String IMAGE_SUFFIX = "image";
  private static final String NAME_SUFFIX = "name";
  private static final String DEF_SUFFIX = "def";
  private static final String TERMS_SUFFIX = "terms";
  private static final String DEFAULT_SUFFIX = "default";
  private static final String TEXT_SUFFIX = "text";
  private static final String TEXT_COLS_START_SUFFIX = "text.cols.start";
  private static final String TEXT_COLS_COUNT_SUFFIX = "text.cols.count";
  private static final String CHOICES_SUFFIX = "choices";
  private static final String VALUES_SUFFIX = "values";
  private static final String LIST_SUFFIX = "list";

  static {
    // Runs at class load and fixes the default locale before any bundle is read. The bundle and
    // pattern fields declared below are then set to null by their own initializers, the same state
    // setLocale leaves. buffer has no initializer, so the Vector created here is kept.
    setLocale(getHEEDLocale());
    buffer = new Vector<String>();
  }

  private static Pattern _hexARGBColorPattern = null;

  /**
   * Compiles once on first call and reuses the result; it matches only a whole string of 0x or 0X
   * followed by exactly eight hex digits, that is, a value carrying an alpha byte.
   */
  private static synchronized Pattern getHexARGBColorPattern()
  {
    if (_hexARGBColorPattern == null)
      _hexARGBColorPattern = Pattern.compile("\\A0(x|X)\\p{XDigit}{8}\\z");
    return _hexARGBColorPattern;
  }

  private static ResourceBundle _rbConfig = null;
  private static ResourceBundle _rbDefault = null;
  private static ResourceBundle _rbRelease = null;
  private static ResourceBundle _rbHelp = null;

  /**
   * Each bundle getter loads lazily and caches the result. It is synchronized on the class, the
   * same lock setLocale holds, so a reset and a load never interleave. A failed load leaves the
   * field null, so it is retried on the next call.
   */
  private static synchronized ResourceBundle getConfigBundle() {
    if (_rbConfig == null) {
      _rbConfig = getResourceBundle(CONFIG_BUNDLE_NAME);
    }
    return _rbConfig;
  }

  private static synchronized ResourceBundle getDefaultBundle() {
    if (_rbDefault == null) {
      _rbDefault = getResourceBundle(BASE_BUNDLE_NAME);
    }
    return _rbDefault;
  }

  private static synchronized ResourceBundle getReleaseBundle() {
    if (_rbRelease == null) {
      _rbRelease = getResourceBundle(RELEASE_BUNDLE_NAME);
    }
    return _rbRelease;
  }

  private static synchronized ResourceBundle getHelpBundle() {
    if (_rbHelp == null) {
      _rbHelp = getResourceBundle(HELP_BUNDLE_NAME);
    }
    return _rbHelp;
  }

  /**
   * Public access to the base bundle, loading it on first call.
   */
  public static final ResourceBundle heedDefaultResourceBundle() {
    return getDefaultBundle();
  }

  public static final Locale getHEEDLocale() 
  {
    // The user country is always taken from the heed.country system property,
    // defaulting to US.
    System.setProperty(USER_COUNTRY, System.getProperty(HEED_COUNTRY, DEFAULT_COUNTRY));
    //
    // Now get the default locale, overridden by any user.* system properties:
    //
    Locale locale = Locale.getDefault();
    // Language and variant come from the JVM defaults unless user.language or user.variant are
    // set; country always equals the property set above. With heed.country unset and
    // user.language=fr, the result is fr_US.
    String language = System.getProperty(USER_LANGUAGE, locale.getLanguage());
    String country = System.getProperty(USER_COUNTRY, locale.getCountry());
    String variant = System.getProperty(USER_VARIANT, locale.getVariant());
    Locale result = new Locale(language, country, variant);
    return result;
  }

  public static final synchronized void setLocale(Locale locale)
  {
    // Changes the JVM-wide default locale, which ResourceBundle.getBundle uses for every later
    // load.
    Locale.setDefault(locale);
    /*
     * The Locale is now set. Now reset the ResourceBundles previously loaded
     * within locale "Locale.getDefault()". New ResourceBundles will be loaded
     * automatically when required, based on the new "Locale.getDefault()".
     */
    _rbConfig = null;
    _rbDefault = null;
    _rbRelease = null;
    _rbHelp = null;
  }

  private static ResourceBundle getResourceBundle(String name)
  {
    // Returns null instead of throwing when the bundle cannot be found, after logging and printing
    // the message; callers receive that null as their bundle.
    ResourceBundle res = null;
    try {
      res = ResourceBundle.getBundle(name);
    } catch(MissingResourceException ex) {
      Logger.severe("MissingResourceException", ex);
      Logger.throwing(ex);
      Logger.err.println("MissingResourceException: " + ex.getMessage() + ".");
    }
    return res;
  }

  private static Color colorFromString(String string)
  {
    Color color = null;
    if (string != null)  {
      // Long.decode accepts 0x, 0X, # or decimal forms, and intValue keeps the low 32 bits, so
      // "0x80FF0000" gives ARGB 0x80FF0000. Alpha is honoured only when the text matches the
      // eight-digit pattern, so "#FF0000" or "0xFF0000" yield an opaque color. Malformed text
      // throws NumberFormatException out of this method.
      int rgba = Long.decode(string).intValue();
      boolean usealpha = getHexARGBColorPattern().matcher(string).matches();
      color = new Color(rgba, usealpha);
    }
    return color;
  }

  private static String buildKeyWithSeparator(String separator, String...fields)
  {
    // fields must hold at least one element, because fields[0] is read unconditionally. A null
    // separator concatenates the parts directly: ("a","b") gives "ab".
    StringBuilder sb = new StringBuilder(fields[0]);
    int n = fields.length;
    for (int i = 1; i < n; i++)  {
      if (separator != null)  {
        sb.append(separator);
      }
      sb.append(fields[i]);
    }
    return sb.toString();
  }

  public static final String buildKey(String...fields)
  {
    return buildKeyWithSeparator(KEY_SEPARATOR, fields);
  }

  public static final String getResourceString(String key)
  {
    // Public single-key lookups pass nullReply false: a missing key is logged and, outside debug
    // builds, returns null.
    return getResourceString(key,getDefaultBundle(),false);
  }

  public static final String getResourceString(String key, String defaultValue)
  {
    return getResourceString(key,getDefaultBundle(),defaultValue);
  }

  private static String getResourceString(String key, boolean acceptNull)
  {
    return getResourceString(key,getDefaultBundle(),acceptNull);
  }

  public static final String getResourceString(String key, ResourceBundle rb)
  {
    return getResourceString(key,rb,false);
  }

  public static final String getResourceString(String key, ResourceBundle rb, String defaultValue)
  {
    // Looks up with nullReply true, so a missing key is silent and replaced by defaultValue. A
    // present key always wins, even when its trimmed value is empty.
    String ans = getResourceString(key,rb,true);
    return (ans != null) ? ans : defaultValue;
  }

  protected static String getRawResourceString(String key, ResourceBundle rb)
    throws MissingResourceException
  {
    // Values are trimmed, so whitespace around a bundle entry is dropped; rb must be non-null
    // here.
    String ans = rb.getString(key).trim();
    return ans;
  }

  protected static String getRawResourceString(String key)
    throws MissingResourceException
  {
    return getRawResourceString(key,getDefaultBundle());
  }

  protected static String getResourceString(String key,
                                            ResourceBundle rb,
                                            boolean nullReply)
  {
    String ans = null;
    try  {
      ans = getRawResourceString(key,rb);
    } catch(MissingResourceException e) {
      // With nullReply true, a missing key counts as normal and gives null without logging.
      // Otherwise the miss is logged and rethrown only when Solar5App.isDebugBuild() is true;
      // otherwise null is returned, so callers of the public getters must handle null.
      if (nullReply)  {
        ans = null;
      } else {
        Logger.severe("MissingResourceException: {0}", e);
        Logger.throwing(e);
        if (Solar5App.isDebugBuild())  {
          throw e;
        } else  {
          ans = null;
        }
      }
    }
    return ans;
  }

  private static String[] getResourceStrings(String key)
  {
    return getResourceStrings(key, getDefaultBundle(), false);
  }

  private static String[] getResourceStrings(String key,
                                             ResourceBundle rb,
                                             boolean nullReply)
  {
    String[] answer = null;
    try  {
      // The raw value is split on newlines before trimming. The -1 limit keeps trailing empty
      // entries, so "a\n b\n" gives ["a", "b", ""] after each element is trimmed.
      String tmp = rb.getString(key);
      answer = tmp.split("\n", -1);
      for (int i = 0; i < answer.length; i++)  {
        answer[i] = answer[i].trim();
      }
    } catch(MissingResourceException e) {
      // Unlike getResourceString, a missing key with nullReply false is rethrown in every build,
      // so public array getters built on getResourceStrings(key) throw MissingResourceException on
      // a missing key.
      if (nullReply)  {
        answer = null;
      } else  {
        Logger.severe("MissingResourceException: {0}", e);
        Logger.throwing(e);
        throw e;
      }
    }
    return answer;
  }

  public static final Number getResourceNumber(String key)
  {
    return getResourceNumber(key,getDefaultBundle(),false);
  }

  private static Number getResourceNumber(String key, Number defaultValue)
  {
    return getResourceNumber(key, getDefaultBundle(), defaultValue);
  }

  public static final Number getResourceNumber(String key, ResourceBundle rb)
  {
    return getResourceNumber(key,rb,false);
  }

  public static final Number getResourceNumber(String key, ResourceBundle rb, Number defaultValue)
  {
    // A missing key and unparsable text both give null from the inner call, so defaultValue
    // replaces either one.
    Number ans = getResourceNumber(key,rb,true);
    return (ans != null) ? ans : defaultValue;
  }

  private static Number getResourceNumber(String key, ResourceBundle rb, boolean nullReply)
  {
    Number ans = null;
    try  {
      // Missing-key handling is delegated to getResourceString with the same nullReply flag.
      String s = getResourceString(key,rb,nullReply);
      if (s != null)  {
        // Every number is parsed as a Double, so "12" comes back as 12.0; text that fails to parse
        // is logged and gives null rather than propagating.
        ans = new Double(s);
      }
    } catch(NumberFormatException e) {
      Logger.severe("NumberFormatException: {0}", e);
      Logger.throwing(e);
      ans = null;
    }
    return ans;
  }

  public static final Boolean getResourceBoolean(String key)
  {
    return getResourceBoolean(key,getDefaultBundle(),false);
  }

  public static final Boolean getResourceBoolean(String key, Boolean defaultValue)
  {
    // defaultValue is used only when the key is missing; a present value that is not "true" gives
    // FALSE, not the default.
    Boolean answer = getResourceBoolean(key, getDefaultBundle(), true);
    return (answer != null) ? answer : defaultValue;
  }

  private static Boolean getResourceBoolean(String key, boolean nullReply)
  {
    return getResourceBoolean(key,getDefaultBundle(),nullReply);
  }

  public static final Boolean getResourceBoolean(String key, ResourceBundle rb)
  {
    return getResourceBoolean(key,rb,false);
  }

  private static Boolean getResourceBoolean(String key, ResourceBundle rb, boolean nullReply)
  {
    String s = getResourceString(key,rb,nullReply);
    Boolean ans = null;
    if (s != null)  {
      // Boolean.valueOf is true only for "true" in any letter case; "yes" or "1" give false.
      ans = Boolean.valueOf(s);
    }
    return ans;
  }

  public static final Color getResourceColor(String key)
  {
    return getResourceColor(key,getDefaultBundle(),false);
  }

  public static final Color getResourceColor(String key, boolean nullReply)
  {
    return getResourceColor(key,getDefaultBundle(),nullReply);
  }

  public static final Color getResourceColor(String key, ResourceBundle rb)
  {
    return getResourceColor(key,rb,false);
  }

  public static final Color getResourceColor(String key, ResourceBundle rb, boolean nullReply)
  {
    // Color keys live under "color.", so getResourceColor("bg") reads "color.bg"; a missing key
    // with nullReply true gives a null Color.
    String localKey = buildKey(COLOR_PREFIX,key);
    String localValue = getResourceString(localKey, rb, nullReply);

    Color color = colorFromString(localValue);
    return color;
  }

  public static final String getResourceReleaseString(String key)
  {
    ResourceBundle rb = getReleaseBundle();
    // A single dot is returned when the release bundle failed to load or the key is missing. The
    // value here is not trimmed, unlike the other lookups.
    String result = ".";

    try  {
      if (rb != null) {
        result = rb.getString(key);
      }
    } catch(MissingResourceException e) {
      Logger.severe("MissingResourceException: {0}", e);
      Logger.throwing(e);
      // Don't throw
      Logger.err.println("solar5.Properties", ".getResourceReleaseString: MissingResourceException: " + e.getMessage() + ".");
    }
    return result;
  }

  public static final String getMenuName(String key)
  {
    // Menu and action lookups read "<prefix>.<key>.name" and "<prefix>.<key>.sdsc" from the base
    // bundle.
    return getResourceString(buildKey(MENUS_PREFIX,key,NAME_SUFFIX));
  }

  public static final String getMenuShortDescription(String key)
  {
    return getResourceString(buildKey(MENUS_PREFIX,key,"sdsc"));
  }

  public static final String getActionName(String key)
  {
    return getResourceString(buildKey(ACTIONS_PREFIX,key,NAME_SUFFIX));
  }

  public static final String getActionShortDescription(String key)
  {
    return getResourceString(buildKey(ACTIONS_PREFIX,key,"sdsc"));
  }

  public static final String getScreenString(String screenKey, String stringKey)
  {
    return getScreenString(screenKey, stringKey, false);
  }

  private static String getScreenString(String screenKey,
                                        String stringKey,
                                        boolean nullReply)
  {
    // Screen strings live under "scr.<screenKey>.<stringKey>"; stringKey may itself contain dots,
    // as when getScreenDialogTitle passes "dialog.<key>.name".
    return getResourceString(buildKey(SCREENS_PREFIX,screenKey,stringKey), nullReply);
  }

  public static final String getScreenTitle(String key)
  {
    // Reads "scr.<key>.t1".
    return getScreenString(key,"t1");
  }

  public static final Number getScreenTextColsStart(String key)
  {
    // Parsed through getResourceNumber, so a missing key in a non-debug build gives null; the
    // overload below substitutes defaultValue instead.
    return getResourceNumber(buildKey(SCREENS_PREFIX,key,TEXT_COLS_START_SUFFIX));
  }

  public static final Number getScreenTextColsStart(String key, Number defaultValue)
  {
    return getResourceNumber(buildKey(SCREENS_PREFIX,key,TEXT_COLS_START_SUFFIX), defaultValue);
  }
  public static final Number getScreenTextColsCount(String key)
  {
    return getResourceNumber(buildKey(SCREENS_PREFIX,key,TEXT_COLS_COUNT_SUFFIX));
  }

  public static final Number getScreenTextColsCount(String key, Number defaultValue)
  {
    return getResourceNumber(buildKey(SCREENS_PREFIX,key,TEXT_COLS_COUNT_SUFFIX), defaultValue);
  }
  public static final String getScreenText(String key)
  {
    // Uses nullReply true, so a screen without text gets null silently.
    return getResourceString(buildKey(SCREENS_PREFIX,key,TEXT_SUFFIX), true);
  }

  public static final String getScreenDialogTitle(String screenKey, String dialogKey)
  {
    return getScreenString(screenKey,buildKey(DIALOG_PREFIX,dialogKey,NAME_SUFFIX));
  }

  public static final String getScreenDialogText(String screenKey, String dialogKey)
  {
    return getScreenString(screenKey,buildKey(DIALOG_PREFIX,dialogKey,TEXT_SUFFIX));
  }

  public static final InputFieldProperties[] getScreenInputFieldProperties(String screenKey)
  {
    InputFieldProperties[] ifp = null;
    // The screen-specific "scr.<screenKey>.ifp" wins. When it is absent, the shared "default.ifp"
    // is read, and the result stays null only if that is missing too.
    String str = getScreenString(screenKey, "ifp", true);
    if (str == null) {
      str = getResourceString("default.ifp");
    }
    if (str != null) {
      // Splits on whitespace, and each token becomes one field description labelled with the
      // screen and a zero-based position. For screen "main", the value "a b" gives two entries
      // labelled Index:0 and Index:1.
      StringTokenizer st = new StringTokenizer(str);
      int n = st.countTokens();
      ifp = new InputFieldProperties[n];
      int index = 0;
      while (st.hasMoreTokens())  {
        ifp[index] = new InputFieldProperties("Screen:" + screenKey + ", Index:" + index, st.nextToken());
        index += 1;
      }
    }
    return ifp;
  }

  private static String getScreenLine(String screenKey, int n, boolean nullReply)
  {
    // Indices below 10 get a leading zero: n=3 reads "scr.<screenKey>.03", and n=12 reads
    // "scr.<screenKey>.12".
    String s = getScreenString(screenKey,((n < 10) ? "0" : "") + n,nullReply);
    return s;
  }

  public static final String getScreenLine(String screenKey, int n)
  {
    return getScreenLine(screenKey,n,false);
  }

  private static String getScreenKeyedItem(String screenKey, String key, boolean nullReply)
  {
    return getResourceString(buildKey(SCREENS_PREFIX,screenKey,key),nullReply);
  }

  private static String getScreenKeyedItem(String screenKey, String key, int n, boolean nullReply)
  {
    // Appends the padded index to key with no dot: key "c" with n=5 reads "scr.<screenKey>.c05".
    return getResourceString(buildKey(SCREENS_PREFIX,screenKey,key + ((n < 10) ? "0" : "") + n),nullReply);
  }

  /**
   * Shared scratch list for the array readers. Each reader clears it before filling it and copies
   * it into a fresh array, so returned arrays do not refer to it.
   */
  private static Vector<String> buffer;

  private static String[] getScreenKeyedArray(String screenKey, String key)
  {
    // Starts the walk at index 0.
    return getScreenKeyedArray(screenKey,key,0);
  }

  private static String[] getScreenKeyedArray(String screenKey, String key, int sIndex)
  {
    String[] res = null;
    buffer.removeAllElements();
    String s = null;
    int n = sIndex;
    // Reads consecutive indices until the first missing key, so a gap ends the sequence. With c01,
    // c02 and c04 defined and sIndex 1, the result is [c01, c02].
    while((s = getScreenKeyedItem(screenKey,key,n,true)) != null)  {
      buffer.addElement(s);
      n += 1;
    }
    int size = buffer.size();
    // No entries gives null rather than an empty array.
    if (size > 0) {
      res = new String[size];
      buffer.copyInto(res);
    }
    return res;
  }

  private static String[] getScreenArray(String screenKey, int sIndex)
  {
    buffer.removeAllElements();
    String line = null;
    int n = sIndex;
    // Same walk over bare two-digit keys, but an empty result is returned as a zero-length array,
    // never null.
    while((line = getScreenLine(screenKey,n,true)) != null)  {
      buffer.addElement(line);
      n += 1;
    }
    String answer[] = new String[buffer.size()];
    buffer.copyInto(answer);
    return answer;
  }

  public static final String[] getScreenLines(String key)
  {
    return getScreenArray(key,1);
  }

  public static final String[] getScreenLines0(String key)
  {
    return getScreenArray(key,0);
  }

  private static CommentItem getScreenCommentItem(String screenKey, String text)
  {
    // Marker and tooltip are optional; absent keys pass null to CommentItem.
    String markerText =
      getScreenKeyedItem(screenKey, "comment.marker", true);
    String tip =
      getScreenKeyedItem(screenKey, "comment.toolTip", true);
    return new CommentItem(text, markerText, tip);
  }

  private static CommentItem getScreenCommentItem(String screenKey, String text, int n)
  {
    String markerText =
      getScreenKeyedItem(screenKey, "comment.marker", n, true);
    String tip =
      getScreenKeyedItem(screenKey, "comment.toolTip", n, true);
    return new CommentItem(text, markerText, tip);
  }

  public static final CommentItem[] getScreenCommentItems(String screenKey)
  {
    // An unindexed "comment.text" gives exactly one item and suppresses the indexed form.
    String text =
      getScreenKeyedItem(screenKey, "comment.text", true);
    CommentItem[] answer = null;
    if (text != null)  {
      answer = new CommentItem[] {getScreenCommentItem(screenKey, text)};
    } else  {
      // Otherwise comment.text00, comment.text01 and so on are read from index 0. Item i pairs
      // with comment.marker and comment.toolTip at the same padded index; if none are found, the
      // answer stays null.
      String[] texts = getScreenKeyedArray(screenKey,"comment.text");
      if (texts != null)  {
        int n = texts.length;
        answer = new CommentItem[n];
        for (int i = 0; i < n; i++)  {
          answer[i] = getScreenCommentItem(screenKey, texts[i], i);
        }
      }
    }
    return answer;
  }

  public static final String getScreenColLabel(String screenKey, int n)
  {
    // Column labels use the stems c, d and e: index 2 reads "c02", "d02" or "e02". These single
    // lookups pass nullReply false, so a missing label is logged.
    return getScreenKeyedItem(screenKey,"c",n,false);
  }

  public static final String getScreenColLabel2(String screenKey, int n)
  {
    return getScreenKeyedItem(screenKey,"d",n,false);
  }

  public static final String getScreenColLabel3(String screenKey, int n)
  {
    return getScreenKeyedItem(screenKey,"e",n,false);
  }

  public static final String[] getScreenColLabels(String screenKey)
  {
    // Array forms start at index 1 unless sIndex is given, and return null when the first label is
    // missing.
    return getScreenKeyedArray(screenKey,"c",1);
  }

  public static final String[] getScreenColLabels2(String screenKey)
  {
    return getScreenKeyedArray(screenKey,"d",1);
  }

  public static final String[] getScreenColLabels3(String screenKey)
  {
    return getScreenKeyedArray(screenKey,"e",1);
  }

  public static final String[] getScreenColLabelsAlpha(String screenKey, String letter)
  {
    // letter can be any key stem, so "f" reads f01, f02 and so on.
    return getScreenKeyedArray(screenKey,letter,1);
  }

  public static final String[] getScreenColLabels(String screenKey, int sIndex)
  {
    return getScreenKeyedArray(screenKey,"c",sIndex);
  }

  public static final String[] getScreenColLabels2(String screenKey, int sIndex)
  {
    return getScreenKeyedArray(screenKey,"d",sIndex);
  }

  public static final String[] getScreenColLabels3(String screenKey, int sIndex)
  {
    return getScreenKeyedArray(screenKey,"e",sIndex);
  }

  public static final String getScreenRowLabel(String screenKey, int n)
  {
    // Row labels follow the same scheme with the stem "r".
    return getScreenKeyedItem(screenKey,"r",n,false);
  }

  public static final String[] getScreenRowLabels(String screenKey)
  {
    return getScreenKeyedArray(screenKey,"r",1);
  }

  public static final String[] getScreenStrings(String screenKey, String stringKey)
  {
    // A multi-line value is split into trimmed lines; a missing key throws
    // MissingResourceException through getResourceStrings.
    return getResourceStrings(buildKey(SCREENS_PREFIX,screenKey,stringKey));
  }

  public static final String[] getScreenChoices(String screenKey, String choicesKey)
  {
    // Reads "scr.<screenKey>.<choicesKey>.choices".
    return getResourceStrings(buildKey(SCREENS_PREFIX,screenKey,choicesKey,CHOICES_SUFFIX));
  }

  public static final Number getScreenValue(String screenKey, String valuesKey)
  {
    Number item = null;
    // A missing key follows getResourceString's nullReply-false rule; unparsable text is logged
    // and gives null.
    String s = getResourceString(buildKey(SCREENS_PREFIX,screenKey,valuesKey));
    if (s != null)  {
      try  {
        item = new Double(s);
      } catch(NumberFormatException e) {
        Logger.severe("NumberFormatException: {0}", e);
        Logger.throwing(e);
        item = null;
      }
    }
    return item;
  }

  public static final Number[] getScreenValues(String screenKey, String valuesKey)
  {
    String s = getResourceString(buildKey(SCREENS_PREFIX,screenKey,valuesKey,VALUES_SUFFIX));
    // A missing value becomes an empty array. StringTokenizer skips empty lines, so blank lines
    // add no slots, but a line that is not a number leaves null at its position: "1\nx\n3" gives
    // [1.0, null, 3.0].
    StringTokenizer st = new StringTokenizer(s == null ? "" : s, "\n");
    int nt = st.countTokens();
    Number[] items = new Number[nt];
    for (int i = 0; i < nt; i++)  {
      try  {
        items[i] = new Double(st.nextToken());
      } catch(NumberFormatException e) {
      }
    }
    return items;
  }

  public static final String[] getScreenList(String screenKey, String listKey)
  {
    return getResourceStrings(buildKey(SCREENS_PREFIX,screenKey,listKey,LIST_SUFFIX));
  }

  public static final String getReleaseString(String key) {
    // Release strings are read from "strings.<key>" in the release bundle.
    return getResourceReleaseString(buildKey(STRINGS_PREFIX, key));
  }

  public static final int getReleaseInt(String key) {
    String str = getResourceReleaseString(buildKey(STRINGS_PREFIX, key));
    float answer = 0.0f;
    try {
      // Parsed as a float and truncated toward zero, so "2.9" gives 2. A missing key yields "."
      // from getResourceReleaseString, which fails to parse and gives 0.
      answer = Float.parseFloat(str);
    } catch(NumberFormatException e) {
      Logger.severe("NumberFormatException: {0}", e);
      Logger.throwing(e);
      answer = 0.0f;
    }
    return (int) answer;
  }

  public static String getString(String key) {
    // General strings read "strings.<key>" from the base bundle, not the release bundle.
    return getResourceString(buildKey(STRINGS_PREFIX, key));
  }

  public static String getString(String key, String defaultValue) {
    return getResourceString(buildKey(STRINGS_PREFIX, key), defaultValue);
  }

  public static final String getProgressString(String key)
  {
    return getResourceString(buildKey(PROGRESS_PREFIX,key));
  }

  public static final String getDialogTitle(String key)
  {
    return getResourceString(buildKey(DIALOGS_PREFIX,key,NAME_SUFFIX));
  }

  public static final String getDialogText(String key)
  {
    return getResourceString(buildKey(DIALOGS_PREFIX,key,TEXT_SUFFIX));
  }

  public static final String getErrorString(String key)
  {
    // Falls back to the key itself, so an unknown error key is shown as-is without logging.
    return getResourceString(buildKey(ERRORS_PREFIX, key), key);
  }

  public static final String getErrorString(String key, String defaultString)
  {
    return getResourceString(buildKey(ERRORS_PREFIX, key), defaultString);
  }

  public static final String getConfigString(String key)
  {
    // The config bundle is cached like the others; null here means it failed to load.
    ResourceBundle rb = getConfigBundle();

    if (rb == null) {
      // Fall back to the base bundle when no config bundle is available.
      rb = getDefaultBundle();
    }

    // Reads "config.<key>". A missing entry returns the key itself, so getConfigString("x") gives
    // "x".
    return getResourceString(buildKey(CONFIG_PREFIX, key), rb, key);
  }

  public static final String[] getList(String key)
  {
    return getResourceStrings(buildKey(LISTS_PREFIX, key));
  }

  public static final Enumeration getHelpResourceKeys()
  {
    // Enumerates every key of the help bundle, including keys from its parent bundles.
    return getHelpBundle().getKeys();
  }

  public static final String getHelpResourceString(String key, String defaultString)
  {
    return getResourceString(key, getHelpBundle(), defaultString);
  }

  public static final String getHelpResourceString(String key)
  {
    return getResourceString(key,getHelpBundle());
  }

  public static final String getHelpTopicName(String key)
  {
    return getHelpResourceString(buildKey(HELP_TOPIC_PREFIX, key, NAME_SUFFIX));
  }

  public static final String[] getHelpTopicTerms(String key)
  {
    // The terms value is comma separated. The lookup uses nullReply false, so null can come back
    // outside debug builds.
    String term = getHelpResourceString(buildKey(HELP_TOPIC_PREFIX,key,TERMS_SUFFIX));
    if (term == null)  {
      return null;
    }
    // Tokens are not trimmed and empty ones are skipped: "a,,b" gives [a, b], and "a, b" gives [a,
    // " b"].
    StringTokenizer st = new StringTokenizer(term, ",");
    int n = st.countTokens();
    String[] terms = new String[n];
    for(int i = 0; i < n; i++) {
      terms[i] = st.nextToken();
    }
    return terms;
  }

  public static final String getHelpTopicDefault(String key, String defaultString)
  {
    // A missing default key is silent and yields defaultString.
    return getHelpResourceString(buildKey(HELP_TOPIC_PREFIX,key,DEFAULT_SUFFIX), defaultString);
  }

  public static final String getHelpTermName(String key)
  {
    return getHelpResourceString(buildKey(HELP_TERM_PREFIX, key, NAME_SUFFIX));
  }

  public static final String getHelpTermDefinition(String key)
  {
    return getHelpResourceString(buildKey(HELP_TERM_PREFIX, key, DEF_SUFFIX));
  }

  private static ImageIcon getResourceIcon(String resourceKey)
  {
    ImageIcon res = null;
    // A null key, as returned for a missing resource string, gives null; so does a path that
    // S5ResourceUtils cannot resolve.
    if (resourceKey != null)  {
      URL url = S5ResourceUtils.getResource(resourceKey);
      if (url != null)  {
        res = new ImageIcon(url);
      }
    }
    return res;
  }

  public static final ImageIcon getScreenImage(String key)
  {
    // The image path is optional: it is read with nullReply true, and an unresolved path also
    // gives null.
    String img = getResourceString(buildKey(SCREENS_PREFIX, key, IMAGE_SUFFIX), true);

    if (img != null)  {
      URL url = S5ResourceUtils.getResource(img);
      if(url != null) {
        return new ImageIcon(url);
      }
    }

    return null;
  }

  public static final ImageIcon getIconResourceFromPath(String resourcePath)
  {
    URL url = S5ResourceUtils.getResource(resourcePath);
    ImageIcon result = (url != null) ? new ImageIcon(url) : null;
    return result;
  }

  public static final ImageIcon getIcon(String iconKey)
  {
    // Indirect lookup: "icons.<iconKey>" holds a resource path, which is then resolved to an icon.
    return getIconResourceFromPath(getResourceString(buildKey(ICONS_PREFIX, iconKey)));
  }

  public static final ImageIcon getSolar5ResourcesIcon(String resourcePath)
  {
    // Prefixes the fixed icons directory to the given path; the image variant below uses the
    // images directory.
    return getResourceIcon("/solar5/resources/icons/" + resourcePath);
  }

  public static final ImageIcon getSolar5ResourcesImage(String resourcePath)
  {
    return getResourceIcon("/solar5/resources/images/" + resourcePath);
  }

  public static final ImageIcon getActionIcon(String actionKey)
  {
    // The action icon path is read from "actions.<actionKey>.icon".
    return getResourceIcon(getResourceString(buildKey(ACTIONS_PREFIX,actionKey,"icon")));
  }

  public static final Image getMacOSXBundleResourcesImage(String name)
  {
    // On any system other than macOS, this logs a warning and returns null.
    if (!MAC_OS)  {
      Log.warning("NOT MacOS");
      return null;
    }
    // Relies on the non-standard "NSImage" URL protocol handler available on macOS.
    Image result = Toolkit.getDefaultToolkit().getImage("NSImage://" + name);
    if (result == null) 
    {
      Log.warning("No NSImage for \"{0}\"", name);
    }

    return result;
  }

  public static final ImageIcon getMacOSXBundleResourcesImageIcon(String name)
  {
    Image image = getMacOSXBundleResourcesImage(name);
    if (image == null)  {
      return null;
    }
    ImageIcon result = new ImageIcon(image);
    // Keeps any description already taken from the image; otherwise the name is stored as the
    // description.
    if (result.getDescription() == null)  {
      result.setDescription(name);
    }
    return result;
  }

  /**
   * Named values for the nullReply flag taken by the private lookup overloads.
   */
  private static final boolean ACCEPT_NULL_REPLY = true;
  private static final boolean REJECT_NULL_REPLY = false;

} // Properties
