package app.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import app.config.SdkInfo;
import app.prefs.PreferenceStores;

public abstract class LanguageManager
{
  /**
   * Set semantics make a repeated add a no-op; copy-on-write lets listeners be added or removed
   * while a notification loop runs.
   */
  public static CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();


  /**
   * Adds a language listener.
   * 
   * @param listener The listener to add.
   */
  public static void addListener(LanguageListener listener)
  {
    listeners.add(listener);
  }


  /**
   * Returns list of supported languages.
   * 
   * @return The list of supported languages.
   */
  public static ArrayList getSupportedLanguages()
  {
    final ArrayList languages = new ArrayList();
    languages.add(new Language2("en", "English", false, Locale.ENGLISH)); // English
    languages.add(new Language2("es", "Español", false, new Locale("es", "ES"))); // Spanish
    // The code is what gets stored and matched; it need not equal the locale's language, e.g. "in"
    // pairs with locale "id".
    languages.add(new Language2("in", "Bahasa Indonesia", false, new Locale("id", "ID"))); // Indonesian
    languages.add(new Language2("ms", "Bahasa Melayu", false, new Locale("ms", "MY"))); // Malay
    languages.add(new Language2("fil", "Filipino", false, new Locale("tl", "PH"))); // Filipino
    languages.add(new Language2("th", "ภาษาไทย", false, new Locale("th", "TH"))); // Thai
    languages.add(new Language2("vi", "Tiếng Việt", false, new Locale("vi", "VN"))); // Vietnamese
    languages.add(new Language2("ja", "日本語", false, new Locale("ja", "JP"))); // Japanese
    languages.add(new Language2("ko", "한국어", false, new Locale("ko", "KR"))); // Korean
    languages.add(new Language2("zh-Hant", "繁體中文", false, new Locale("zh", "TW"))); // Traditional Chinese
    languages.add(new Language2("pt", "Português", false, new Locale("pt", "BR"))); // Brazilian Portuguese
    languages.add(new Language2("fr", "Français", false, new Locale("fr", "FR"))); // French
    languages.add(new Language2("tr", "Türkçe", false, new Locale("tr", "TR"))); // Turkish
    languages.add(new Language2("ru", "Русский", false, new Locale("ru", "RU"))); // Russian
    languages.add(new Language2("bn", "বাংলা", false, new Locale("bn", "BD"))); // Bengali
    languages.add(new Language2("hi", "हिन्दी", false, new Locale("hi", "IN"))); // Hindi
    languages.add(new Language2("de", "Deutsch", false, new Locale("de", "DE"))); // German
    languages.add(new Language2("zh-Hans", "简体中文", false, new Locale("zh", "CN"))); // Simplified Chinese
    // A fresh list is built and sorted case-insensitively by display name on every call, so
    // callers cannot rely on insertion order.
    languages.sort((Comparator<Language2>) (l1, l2) -> compareByName(l1, l2));
    return languages;
  }


  /**
   * @return The current language.
   */
  public static Language2 getCurrentLanguage()
  {
    // See if the user set their own language.
    String currentCode = PreferenceStores.launch().getString("__lang");
    // The stored code must match exactly; a missing or unsupported stored code falls through to
    // the OS language.
    for(Language2 language : (ArrayList<Language2>) getSupportedLanguages())
    {
      if (language.getCode().equals(currentCode))
        return language;
    }

    // See if we have a directly matching language for the OS setting.
    String osLanguageCode = Locale.getDefault().getLanguage();
    // Only country CN maps to Simplified; any other country, including none, maps to Traditional.
    if ("zh".equals(osLanguageCode))
    {
      if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry()))
        osLanguageCode = "zh-Hans";
      else
        osLanguageCode = "zh-Hant";
    }
    for(Language2 language : (ArrayList<Language2>) getSupportedLanguages())
    {
      if (language.getCode().equals(osLanguageCode))
        return language;
    }

    // We don't support the OS language, fall back to English.
    return new Language2("en", "English", false, Locale.ENGLISH);
  }


  /**
   * This function mimics the Context.getString() function, but ensures that the language returned is for the
   * language that was selected.
   * 
   * @param resourceId The resource ID.
   * @param args Arguments.
   * 
   * @return The string.
   */
  public static String getString(int resourceId, Object... args)
  {
    Context context = SdkInfo.getContext();
    // Copied so the application's own configuration is left untouched.
    Configuration configuration = new Configuration(context.getResources().getConfiguration());
    configuration.setLocale(getCurrentLanguage().getLocale());
    Context localeContext = context.createConfigurationContext(configuration);
    return localeContext.getString(resourceId, args);
  }


  private static int compareByName(Language2 l1, Language2 l2)
  {
    return l1.getDisplayName().compareToIgnoreCase(l2.getDisplayName());
  }


  /**
   * Removes a listener.
   * 
   * @param listener The listener to remove.
   */
  public static void removeListener(LanguageListener listener)
  {
    listeners.remove(listener);
  }


  /**
   * Sets the language.
   * 
   * @param languageCode The language code.
   */
  public static void setLanguage(String languageCode)
  {
    // An empty code is ignored; a non-empty unsupported code is still stored, and lookups then
    // fall back to the OS language.
    if (languageCode.isEmpty())
      return;
    PreferenceStores.launch().putString("__lang", languageCode);
    // Listeners receive the resolved language rather than the raw code; it is looked up again for
    // each listener.
    for(LanguageListener l : (CopyOnWriteArraySet<LanguageListener>) listeners)
      l.onLanguageChanged(getCurrentLanguage());
  }


  public static class Language2
  {
    private final String code;
    private final String displayName;
    private final boolean rtl;
    private final Locale locale;


    public Language2(String code, String displayName, boolean rtl, Locale locale)
    {
      this.code = code;
      this.displayName = displayName;
      this.rtl = rtl;
      this.locale = locale;
    }


    public String getCode()
    {
      return code;
    }


    public String getDisplayName()
    {
      return displayName;
    }


    public Locale getLocale()
    {
      return this.locale;
    }
  }
}
