package com.calvirel;

import com.calvirel.app.AppState;
import com.calvirel.data.model.LanguageModel;
import com.calvirel.repository.CacheRepository;

import java.util.ArrayList;

public class LanguageLoader {
    /**
     * Replaces AppState's language list with eight fixed entries and hands that list to the
     * repository.
     */
    public static void addLanguages(CacheRepository repository){
        LanguageModel english = new LanguageModel();
        // Language and code always hold the same two-letter value.
        english.setLanguage("en");
        english.setFull_name("English");
        english.setCode("en");
        english.setVersion("2.4");


        LanguageModel arabic = new LanguageModel();
        arabic.setLanguage("ar");
        arabic.setFull_name("العربية");
        arabic.setCode("ar");
        arabic.setVersion("2.4");

        LanguageModel french = new LanguageModel();
        french.setLanguage("fr");
        french.setFull_name("Français");
        french.setCode("fr");
        french.setVersion("2.3");

        LanguageModel spanish = new LanguageModel();
        spanish.setLanguage("es");
        spanish.setFull_name("Español");
        spanish.setCode("es");
        spanish.setVersion("2.2");

        LanguageModel russian = new LanguageModel();
        russian.setLanguage("ru");
        russian.setFull_name("русский");
        russian.setCode("ru");
        russian.setVersion("1.6");

        LanguageModel estonian = new LanguageModel();
        estonian.setLanguage("et");
        estonian.setFull_name("Eestlane");
        estonian.setCode("et");
        estonian.setVersion("1.6");


        LanguageModel italian = new LanguageModel();
        italian.setLanguage("it");
        italian.setFull_name("Italiano");
        italian.setCode("it");
        italian.setVersion("1.5");


        LanguageModel polish = new LanguageModel();
        polish.setLanguage("pl");
        polish.setFull_name("Polski");
        polish.setCode("pl");
        polish.setVersion("1.5");


        // A fresh list on each call, so repeated calls do not duplicate entries.
        AppState.Companion.setLanguageList(new ArrayList<>());

        // Entries keep this add order, with English first.
        AppState.Companion.getLanguageList().add(english);
        AppState.Companion.getLanguageList().add(arabic);
        AppState.Companion.getLanguageList().add(french);
        AppState.Companion.getLanguageList().add(spanish);
        AppState.Companion.getLanguageList().add(russian);
        AppState.Companion.getLanguageList().add(estonian);
        AppState.Companion.getLanguageList().add(italian);
        AppState.Companion.getLanguageList().add(polish);

        // Passed after the list is filled, so the repository sees all eight entries.
        repository.setLanguageModels(AppState.Companion.getLanguageList());

    }
}
