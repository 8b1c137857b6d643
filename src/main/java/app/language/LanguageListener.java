package app.language;

/**
 * Listener that is notified when the language has been changed.
 */
public interface LanguageListener
{
  /**
   * This is fired when the language is changed.
   * 
   * @param language The language.
   */
  public void onLanguageChanged(LanguageManager.Language2 language);
}
