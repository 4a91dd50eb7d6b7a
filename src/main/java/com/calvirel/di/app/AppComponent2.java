/*
 * Wires the app's dependencies on three levels, from an application component down to an
 * upload-service subcomponent and an activity subcomponent. The application level caches one
 * Context and one SharedPreferences, each created lazily on first use. A caller takes a Builder,
 * supplies an AppModule and builds. The resulting component then hands out builders for the two
 * subcomponents, and each built subcomponent keeps a reference back to reach those two providers.
 * Inside the subcomponents almost every object is assembled again on each request through chains
 * of create and inject helpers, so each injection site gets its own CacheRepository, presenters
 * and loaders. The public inject methods forward to private helpers chosen by the static type of
 * their argument.
 */
package com.calvirel.di.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvirel.UploadService;
import com.calvirel.UploadServiceInjector;
import com.calvirel.app.api.ApiClient;
import com.calvirel.app.api.ApiService;
import com.calvirel.capture.DocumentCapturePresenter;
import com.calvirel.capture.DocumentCapturePresenterBinder;
import com.calvirel.capture.DocumentCapturePresenterFactory;
import com.calvirel.capture.DocumentPresenter;
import com.calvirel.capture.HelpPresenter;
import com.calvirel.capture.KeyBinder;
import com.calvirel.capture.KeyPresenter;
import com.calvirel.capture.KeyPresenterFactory;
import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.MainPresenterBinder;
import com.calvirel.capture.MainPresenterFactory;
import com.calvirel.capture.MenuPresenter;
import com.calvirel.capture.MessagePresenter;
import com.calvirel.capture.ImagePresenter;
import com.calvirel.capture.AdditionalDocumentsPresenter;
import com.calvirel.capture.PresenterFactory;
import com.calvirel.capture.PresenterInjector;
import com.calvirel.capture.ProcessingTimePresenter;
import com.calvirel.capture.DocumentListPresenter;
import com.calvirel.capture.DocumentSavePresenter;
import com.calvirel.capture.DocumentAddPresenter;
import com.calvirel.capture.NavigationPresenter;
import com.calvirel.capture.HomeMenuActions;
import com.calvirel.capture.PassportImagePresenter;
import com.calvirel.capture.UploadPresenter;
import com.calvirel.capture.ViewController;
import com.calvirel.v1.factory.ProcessorFactory;
import com.calvirel.v1.factory.ProcessorFactoryWrapper;
import com.calvirel.data.repository.RepositoryBinder;
import com.calvirel.data.repository.RepositoryFactory;
import com.calvirel.data.repository.SubmissionRepository;
import com.calvirel.di.activity.ActivityBranchFactory;
import com.calvirel.di.activity.ActivityComponent;
import com.calvirel.di.activity.ActivityContextFactory;
import com.calvirel.di.activity.ActivityFragmentFactory;
import com.calvirel.di.activity.ActivityFragmentManagerFactory;
import com.calvirel.di.activity.ActivityModule;
import com.calvirel.upload.UploadModule;
import com.calvirel.upload.UploadServiceComponent;
import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.cache.DownloadModuleFactory;
import com.calvirel.cache.DownloadModuleInjector;
import com.calvirel.cache.PictureTypeSaver;
import com.calvirel.cache.UploadModuleFactory;
import com.calvirel.cache.UploadModuleInjector;
import com.calvirel.repository.CacheRepository;
import com.calvirel.repository.ModelLoader;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.NorrilinCaptureActivityMembersInjector;
import com.calvirel.ui.BaseFragmentMembersInjector;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.DeepLinkActivityMembersInjector;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.HomeActivityMembersInjector;
import com.calvirel.ui.fragment.BaseFragmentInjector;
import com.calvirel.ui.fragment.BusinessProfileFragment;
import com.calvirel.ui.fragment.BusinessProfileFragmentMembersInjector;
import com.calvirel.ui.fragment.CardReviewFragment;
import com.calvirel.ui.fragment.CardReviewInjector;
import com.calvirel.ui.fragment.FragmentContainerHelper;
import com.calvirel.ui.fragment.ListFragmentMembersInjector;
import com.calvirel.ui.fragment.NotificationFragment;
import com.calvirel.ui.fragment.NotificationFragmentMembersInjector;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.calvirel.ui.fragment.ResultFragmentInjector;
import com.calvirel.ui.fragment.SettingsFragment;
import com.calvirel.ui.fragment.SettingsFragmentInjector;
import com.calvirel.ui.fragment.StartFragment;
import com.calvirel.ui.fragment.SuccessFragment;
import com.calvirel.ui.fragment.SuccessFragmentInjector;
import com.calvirel.ui.fragment.UploadProgressFragment;
import com.calvirel.ui.fragment.VideoActionsFragment;
import com.calvirel.ui.fragment.VideoActionsFragmentInjector;
import com.calvirel.ui.fragment.WebFragment;
import com.calvirel.ui.fragment.WebFragmentInjector;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.ui.fragment.about.AboutFragmentInjector;
import com.calvirel.ui.fragment.address.AddressInstructionsFragment;
import com.calvirel.ui.fragment.address.ProofOfAddressInstructionsFragment;
import com.calvirel.ui.fragment.address.ProofResultFragment;
import com.calvirel.ui.fragment.address.ProofResultFragmentInjector;
import com.calvirel.ui.fragment.proof.ProofOfAddressListFragment;
import com.calvirel.ui.fragment.proof.ProofOfAddressListInjector;
import com.calvirel.ui.fragment.proof.ProofResultInjector;
import com.calvirel.ui.fragment.datepicker.AboutPresenterInjector;
import com.calvirel.ui.fragment.datepicker.UserDetailFragment;
import com.calvirel.ui.fragment.drivinglicense.DrivingLicenseInstructionsFragment;
import com.calvirel.ui.fragment.facialcapture.FacialRetryFragment;
import com.calvirel.ui.fragment.facialcapture.FacialSuccessFragment;
import com.calvirel.ui.fragment.licenseinstruction.DrivingLicenseInstructionFragment;
import com.calvirel.ui.fragment.licenseinstruction.DrivingLicenseInstructionInjector;
import com.calvirel.ui.fragment.licenseinstruction.PassportErrorInstructionFragment;
import com.calvirel.ui.fragment.licenseinstruction.PassportErrorInstructionInjector;
import com.calvirel.ui.fragment.licenseinstruction.VideoCaptureFragment;
import com.calvirel.ui.fragment.licenseinstruction.VideoCaptureFragmentBinder;
import com.calvirel.ui.fragment.paper.PaperCaptureInstructionFragment;
import com.calvirel.ui.fragment.paper.PaperCaptureInstructionInjector;
import com.calvirel.ui.fragment.paper.PaperLicenseFragment;
import com.calvirel.ui.fragment.paper.PaperLicenseInjector;
import com.calvirel.ui.fragment.postadditional.PostAdditionalResultFragment;
import com.calvirel.ui.fragment.postadditional.PostAdditionalResultFragmentInjector;
import com.calvirel.ui.fragment.region.RegionFragment;
import com.calvirel.ui.fragment.region.RegionFragmentInjector;
import com.calvirel.ui.fragment.sendlink.SendLinkFragment;
import com.calvirel.ui.fragment.sendlink.SendLinkFragmentInjector;

/**
 * Application-level component whose only own state is the two providers below; the nested builders
 * and subcomponents read those providers through the appComponent reference.
 */
public final class AppComponent2 implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() calls the AppModule's factory once, under lock, and
   * every later get() returns that same Context; the activity graph reads it when wiring
   * DocumentCapturePresenter.
   */
  private javax.inject.Provider<Context> contextProvider;

  /**
   * Also wrapped in DoubleCheck, so one SharedPreferences backs every CacheRepository built in
   * either subcomponent, even though the repositories themselves are produced on each request.
   */
  private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Self reference handed to the subcomponent builders so they can reach the two providers above.
   */
  private final AppComponent2 appComponent = this;

  /**
   * Private; instances come only from Builder.build, which has already rejected a missing
   * AppModule.
   */
  private AppComponent2(AppModule appModuleParam) {
    initialize(appModuleParam);
  }

  /**
   * Each call returns a new builder with no module set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only wraps factories; neither ApplicationContextFactory nor SharedPreferencesFactory runs
   * until some injection calls get() on a provider.
   */
  private void initialize(final AppModule appModuleParam) {
    // Must run before the next assignment: SharedPreferencesFactory.create receives
    // contextProvider, and with the order swapped it would receive null and fail on the first
    // SharedPreferences request.
    this.contextProvider = dagger.internal.DoubleCheck.provider(ApplicationContextFactory.create(appModuleParam));
    this.sharedPreferencesProvider =
        dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, contextProvider));
  }

  @Override
  public UploadServiceComponent.Builder createClientBuilder() {
    // Each call returns a new builder; services injected through it share this component's Context
    // and SharedPreferences but get their own modules.
    return new ServiceComponentBuilder(appComponent);
  }

  @Override
  public ActivityComponent.Builder createActivityBuilder() {
    // Each call returns a new builder, normally one per activity; the resulting component shares
    // only the two providers with the application level.
    return new ActivityComponentBuilder(appComponent);
  }

  /**
   * Collects the one module the component requires; build() refuses to run without it.
   */
  public static final class Builder {
    /**
     * Null until appModule(...) is called; build() checks it.
     */
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Accepts an ApplicationModule only to null-check it: a null argument throws
     * NullPointerException, any other value is dropped and changes nothing in the graph.
     */
    @Deprecated
    public Builder deprecatedModule(ApplicationModule applicationModulePlaceholder) {
      dagger.internal.Preconditions.checkNotNull(applicationModulePlaceholder);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Delegates, so this method also only validates and discards its argument.
      return deprecatedModule(applicationModule);
    }

    public Builder appModule(AppModule appModuleParam) {
      // A null argument throws NullPointerException; calling this twice keeps the second module.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException naming AppModule when appModule was never set, so no
      // component can exist without one.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Each build makes an independent component with its own DoubleCheck providers, so two
      // components built from two builders would each create their own Context and
      // SharedPreferences instances.
      return new AppComponent2(appModule);
    }
  }

  /**
   * Subcomponent whose only job is filling an UploadService. Its NetworkModule and
   * RepositoryModule come from ServiceComponentBuilder.build, and it reaches SharedPreferences
   * through the parent.
   */
  private static final class ServiceComponent implements UploadServiceComponent {
    private final AppComponent2 appComponent;

    private final com.calvirel.data.di.NetworkModule networkModule;

    private final com.calvirel.data.di.RepositoryModule dataModule;

    private final ServiceComponent self = this;

    private ServiceComponent(AppComponent2 appComponentParam,
        com.calvirel.data.di.NetworkModule networkModuleParam,
        com.calvirel.data.di.RepositoryModule dataModuleParam) {
      // Only stores references; nothing is built until inject runs.
      this.appComponent = appComponentParam;
      this.dataModule = dataModuleParam;
      this.networkModule = networkModuleParam;
    }

    /**
     * A new MainPresenter whose listener is a CacheRepository from its own provider call.
     */
    private MainPresenter createTaskHelper() {
      return injectTaskHelper(MainPresenterFactory.create());
    }

    private CacheRepository createRepositoryConfig() {
      // Each call goes to PreferenceStoreFactory again with the shared SharedPreferences and a
      // Gson from GsonFactory; nothing in this class keeps the returned repository, so every
      // caller receives the result of a separate call.
      return com.calvirel.data.di.PreferenceStoreFactory.providePreferenceStore(dataModule, appComponent.sharedPreferencesProvider.get(), com.calvirel.data.di.GsonFactory.provideGson(networkModule));
    }

    private CacheKeyLoader createApiClient() {
      // Loader from UploadModuleFactory, finished by injectApiClient before it is returned.
      return injectApiClient(UploadModuleFactory.create());
    }

    private MainPresenter injectTaskHelper(MainPresenter instance) {
      MainPresenterBinder.bindListener(instance, createRepositoryConfig());
      return instance;
    }

    private CacheKeyLoader injectApiClient(CacheKeyLoader instance) {
      UploadModuleInjector.inject(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * RepositoryFactory.create takes no arguments, so the CacheRepository is attached afterwards
     * through RepositoryBinder.
     */
    private SubmissionRepository injectRepository(SubmissionRepository instance) {
      RepositoryBinder.bindCacheRepository(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Sets four members in this order. One call reaches createRepositoryConfig four times: inside
     * createRepository, directly for the progress listener, inside createApiClient and inside
     * createTaskHelper.
     */
    private UploadService injectUploadService(UploadService instance) {
      UploadServiceInjector.setRepository(instance, createRepository());
      // The progress listener slot receives a CacheRepository value, not a separate listener
      // object.
      UploadServiceInjector.setProgressListener(instance, createRepositoryConfig());
      UploadServiceInjector.setDelegate(instance, createApiClient());
      UploadServiceInjector.setSession(instance, createTaskHelper());
      return instance;
    }

    private SubmissionRepository createRepository() {
      return injectRepository(RepositoryFactory.create());
    }

    @Override
    public void inject(UploadService service) {
      // Fills the service in place; the returned instance is discarded because the caller already
      // holds it.
      injectUploadService(service);
    }
  }

  /**
   * Needs nothing from the caller, so build() cannot fail for a missing module.
   */
  private static final class ServiceComponentBuilder implements UploadServiceComponent.Builder {
    private final AppComponent2 appComponent;

    private ServiceComponentBuilder(AppComponent2 appComponentParam) {
      this.appComponent = appComponentParam;
    }

    @Override
    @Deprecated
    public ServiceComponentBuilder module(UploadModule module) {
      // The UploadModule is null-checked and then ignored; build() never reads it.
      dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public UploadServiceComponent build() {
      // New NetworkModule and RepositoryModule on every build, so two service components share
      // only the parent's providers.
      return new ServiceComponent(appComponent, new com.calvirel.data.di.NetworkModule(),
          new com.calvirel.data.di.RepositoryModule());
    }
  }

  /**
   * Activity-level subcomponent. It keeps the caller's ActivityModule plus its own NetworkModule,
   * RepositoryModule and ProcessorFactory, and fills activities and fragments through the
   * overloaded injectFragment helpers.
   */
  private static final class ActivityComponentImpl implements ActivityComponent {
    private final AppComponent2 appComponent;

    private final ActivityModule activityModule;

    private final com.calvirel.data.di.NetworkModule networkModule;

    private final com.calvirel.data.di.RepositoryModule repositoryModule;

    /**
     * One ProcessorFactory for the lifetime of this component; every UploadPresenter from
     * createSyncManager is built on this same instance.
     */
    private final ProcessorFactory processorFactory;

    private final ActivityComponentImpl self = this;

    private ActivityComponentImpl(AppComponent2 appComponentParam, ActivityModule activityModuleParam,
        ProcessorFactory processorFactoryParam, com.calvirel.data.di.NetworkModule networkModuleParam,
        com.calvirel.data.di.RepositoryModule repositoryModuleParam) {
      this.appComponent = appComponentParam;
      this.activityModule = activityModuleParam;
      this.networkModule = networkModuleParam;
      this.repositoryModule = repositoryModuleParam;
      this.processorFactory = processorFactoryParam;
    }

    /**
     * Sets a CacheRepository as the MenuPresenter's repository; reached only through
     * createSessionStore for VideoActionsFragment.
     */
    private MenuPresenter injectSessionStore(MenuPresenter instance) {
      PresenterInjector.injectRepository(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Gets the activity Context and a new HelpPresenter, with no repository.
     */
    private WebFragment injectFragment(WebFragment instance) {
      // The Context comes from ActivityModule, not from the application-level contextProvider.
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      WebFragmentInjector.injectPresenter(instance, new HelpPresenter());
      return instance;
    }

    private PictureTypeSaver createRequestClient() {
      // Saver from DownloadModuleFactory, completed with its own CacheRepository by
      // injectRequestClient.
      return injectRequestClient(DownloadModuleFactory.create());
    }

    private ApiService createFileHelper() {
      // The NetworkModule builds the ApiService on top of a new ApiClient; only StartFragment asks
      // for one.
      return networkModule.provideApiService(createLocalStore());
    }

    private SubmissionRepository createUserRepository() {
      // A SubmissionRepository with its own CacheRepository; used only by StartFragment.
      return injectUserRepository(RepositoryFactory.create());
    }

    private MenuPresenter createSessionStore() {
      return injectSessionStore(PresenterFactory.create());
    }

    private MainPresenter createTaskHelper() {
      return injectTaskHelper(MainPresenterFactory.create());
    }

    private DocumentCapturePresenter createPermissionHelper() {
      // Presenter completed by injectCaptureHelper; NorrilinCaptureActivity and
      // PaperCaptureInstructionFragment are the two callers.
      return injectCaptureHelper(DocumentCapturePresenterFactory.create());
    }

    private ModelLoader createCacheConfig() {
      // Built from the activity Context and a new CacheRepository through this component's
      // RepositoryModule.
      return com.calvirel.data.di.NorrilinRepositoryFactory.provideNorrilinRepository(repositoryModule, ActivityContextFactory.provideContext(activityModule), createRepositoryConfig());
    }

    private ApiClient createLocalStore() {
      // The ApiClient takes its own Gson plus a CacheRepository, which fetches yet another Gson,
      // so one call reaches GsonFactory twice.
      return com.calvirel.data.di.ApiClientFactory.provideApiClient(networkModule, com.calvirel.data.di.GsonFactory.provideGson(networkModule), createRepositoryConfig());
    }

    private CacheRepository createRepositoryConfig() {
      // Same recipe as the ServiceComponent version but with this component's modules; nearly
      // every helper below calls it, and each call is independent of the others.
      return com.calvirel.data.di.PreferenceStoreFactory.providePreferenceStore(repositoryModule, appComponent.sharedPreferencesProvider.get(), com.calvirel.data.di.GsonFactory.provideGson(networkModule));
    }

    private KeyPresenter createAnalytics() {
      // KeyPresenter completed with a saver and a loader; used only by DeepLinkActivity.
      return injectHomeHelper(KeyPresenterFactory.create());
    }

    private FragmentContainerHelper createNavigator() {
      // Reads the FragmentManager from ActivityModule first and passes it back to the same module
      // for the helper; HomeActivity and DeepLinkActivity use it.
      return ActivityFragmentFactory.provideFragment(activityModule, ActivityFragmentManagerFactory.provideFragmentManager(activityModule));
    }

    private CacheKeyLoader createApiClient() {
      // Used by both injectHomeHelper and createSyncManager, each call producing its own loader.
      return injectApiClient(UploadModuleFactory.create());
    }

    private UploadPresenter createSyncManager() {
      // Two provider calls per invocation: one CacheRepository passed directly and one inside the
      // new CacheKeyLoader, both combined with the shared processorFactory.
      return ProcessorFactoryWrapper.create(processorFactory, createRepositoryConfig(), createApiClient());
    }

    /**
     * The CacheRepository is what the fragment receives as its presenter.
     */
    private AboutFragment injectFragment(AboutFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      AboutFragmentInjector.setPresenter(instance, createRepositoryConfig());
      return instance;
    }

    private MainPresenter injectTaskHelper(MainPresenter instance) {
      MainPresenterBinder.bindListener(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * No base-fragment Context here; the activity gets a capture presenter and a repository. One
     * call reaches createRepositoryConfig three times: twice inside the presenter (ModelLoader and
     * handler) and once directly.
     */
    private NorrilinCaptureActivity injectNorrilinCaptureActivity2(NorrilinCaptureActivity instance) {
      NorrilinCaptureActivityMembersInjector.injectCapturePresenter(instance, createPermissionHelper());
      NorrilinCaptureActivityMembersInjector.injectCacheRepository(instance, createRepositoryConfig());
      return instance;
    }

    private DocumentCapturePresenter injectCaptureHelper(DocumentCapturePresenter instance) {
      // The ModelLoader is built from the activity Context, while the next line sets the
      // application Context from the parent's DoubleCheck provider, so the presenter holds
      // references tied to both.
      DocumentCapturePresenterBinder.setModelLoader(instance, createCacheConfig());
      DocumentCapturePresenterBinder.setContext(instance, appComponent.contextProvider.get());
      DocumentCapturePresenterBinder.setHandler(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * A new DocumentPresenter per injection, and the CacheRepository goes in as the capture
     * session.
     */
    private CardReviewFragment injectFragment(CardReviewFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      CardReviewInjector.setPresenter(instance, new DocumentPresenter());
      CardReviewInjector.setCaptureSession(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Only the base Context is injected.
     */
    private AddressInstructionsFragment injectFragment(AddressInstructionsFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      return instance;
    }

    /**
     * Address-package fragment: a new AdditionalDocumentsPresenter plus the repository as page
     * view.
     */
    private PostAdditionalResultFragment injectFragment2(PostAdditionalResultFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      PostAdditionalResultFragmentInjector.setPresenter(instance, new AdditionalDocumentsPresenter());
      PostAdditionalResultFragmentInjector.setPageView(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Ends up with two CacheRepository references from separate calls: one set directly and one
     * inside the MainPresenter; the MessagePresenter is new each time.
     */
    private BusinessProfileFragment injectFragment(BusinessProfileFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      BusinessProfileFragmentMembersInjector.injectCacheRepository(instance, createRepositoryConfig());
      BusinessProfileFragmentMembersInjector.injectMainPresenter(instance, createTaskHelper());
      BusinessProfileFragmentMembersInjector.injectMessagePresenter(instance, new MessagePresenter());
      return instance;
    }

    /**
     * Sets five members in this order. createRepositoryConfig is reached four times: inside
     * createTaskHelper, directly, and twice within createAnalytics for the saver and loader.
     */
    private DeepLinkActivity injectDeepLinkActivity2(DeepLinkActivity instance) {
      DeepLinkActivityMembersInjector.injectMainPresenter(instance, createTaskHelper());
      DeepLinkActivityMembersInjector.injectCacheRepository(instance, createRepositoryConfig());
      // The Branch value comes straight from the ActivityModule with no wrapping.
      DeepLinkActivityMembersInjector.injectBranch(instance, ActivityBranchFactory.provideBranch(activityModule));
      DeepLinkActivityMembersInjector.injectKeyPresenter(instance, createAnalytics());
      DeepLinkActivityMembersInjector.injectFragmentContainerHelper(instance, createNavigator());
      return instance;
    }

    /**
     * The loader and saver come from different factories, UploadModuleFactory and
     * DownloadModuleFactory. Each is injected with its own CacheRepository before being set on the
     * presenter.
     */
    private KeyPresenter injectHomeHelper(KeyPresenter instance) {
      KeyBinder.setSaver(instance, createRequestClient());
      KeyBinder.setLoader(instance, createApiClient());
      return instance;
    }

    /**
     * Repository as presenter and a new DocumentListPresenter as controller.
     */
    private ProofOfAddressListFragment injectFragment3(ProofOfAddressListFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      ProofOfAddressListInjector.setPresenter(instance, createRepositoryConfig());
      ProofOfAddressListInjector.setController(instance, new DocumentListPresenter());
      return instance;
    }

    /**
     * Written fully qualified because the imported ProofResultFragment name refers to the
     * address-package class, which injectFragment2 handles.
     */
    private com.calvirel.ui.fragment.proof.ProofResultFragment injectFragment(com.calvirel.ui.fragment.proof.ProofResultFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      ProofResultInjector.setPresenter(instance, createRepositoryConfig());
      ProofResultInjector.setController(instance, new DocumentSavePresenter());
      return instance;
    }

    /**
     * Only the base Context is injected.
     */
    private DrivingLicenseInstructionsFragment injectFragment(DrivingLicenseInstructionsFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      return instance;
    }

    /**
     * Only the base Context is injected.
     */
    private FacialRetryFragment injectFragment(FacialRetryFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      return instance;
    }

    /**
     * Only the base Context is injected.
     */
    private FacialSuccessFragment injectFragment(FacialSuccessFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      return instance;
    }

    /**
     * Same wiring as the ServiceComponent version, using this component's repository recipe.
     */
    private CacheKeyLoader injectApiClient(CacheKeyLoader instance) {
      UploadModuleInjector.inject(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Sets four members. createRepositoryConfig runs four times per call: twice within
     * createSyncManager, once directly and once inside createTaskHelper.
     */
    private HomeActivity injectHomeActivity2(HomeActivity instance) {
      HomeActivityMembersInjector.injectFragmentContainerHelper(instance, createNavigator());
      HomeActivityMembersInjector.injectUploadPresenter(instance, createSyncManager());
      HomeActivityMembersInjector.injectCacheRepository(instance, createRepositoryConfig());
      HomeActivityMembersInjector.injectMainPresenter(instance, createTaskHelper());
      return instance;
    }

    /**
     * A new ProcessingTimePresenter per injection, plus a CacheRepository.
     */
    private NotificationFragment injectFragment(NotificationFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      NotificationFragmentMembersInjector.injectProcessingTimePresenter(instance, new ProcessingTimePresenter());
      NotificationFragmentMembersInjector.injectCacheRepository(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * A new ImagePresenter per injection, with the repository as capture session.
     */
    private PaperLicenseFragment injectFragment2(PaperLicenseFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      PaperLicenseInjector.setPresenter(instance, new ImagePresenter());
      PaperLicenseInjector.setCaptureSession(instance, createRepositoryConfig());
      return instance;
    }

    private PaperCaptureInstructionFragment injectFragment2(PaperCaptureInstructionFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      // This fragment gets a full DocumentCapturePresenter, including the app context and an
      // activity-context ModelLoader, just like NorrilinCaptureActivity.
      PaperCaptureInstructionInjector.setPresenter(instance, createPermissionHelper());
      // The controller is a separate CacheRepository, so one injection here makes three provider
      // calls in total.
      PaperCaptureInstructionInjector.setController(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Gets only a controller, which is a CacheRepository.
     */
    private PassportErrorInstructionFragment injectFragment(PassportErrorInstructionFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      PassportErrorInstructionInjector.setController(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Gets only a controller, which is a CacheRepository.
     */
    private DrivingLicenseInstructionFragment injectFragment(DrivingLicenseInstructionFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      DrivingLicenseInstructionInjector.setController(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Serves both injectVideoCaptureFragment and injectPassportVideoFragment; the recorder is a
     * new PassportImagePresenter each time.
     */
    private VideoCaptureFragment injectFragment(VideoCaptureFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      VideoCaptureFragmentBinder.setRecorder(instance, new PassportImagePresenter());
      VideoCaptureFragmentBinder.setDataSender(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Uses ListFragmentMembersInjector rather than a fragment-specific injector, for a
     * MainPresenter and a CacheRepository.
     */
    private PhotoActionsFragment injectFragment(PhotoActionsFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      ListFragmentMembersInjector.injectMainPresenter(instance, createTaskHelper());
      ListFragmentMembersInjector.injectCacheRepository(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Imported address-package class: repository as presenter, new DocumentAddPresenter as
     * controller.
     */
    private ProofResultFragment injectFragment2(ProofResultFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      ProofResultFragmentInjector.setPresenter(instance, createRepositoryConfig());
      ProofResultFragmentInjector.setController(instance, new DocumentAddPresenter());
      return instance;
    }

    /**
     * Only the base Context is injected.
     */
    private ProofOfAddressInstructionsFragment injectFragment(ProofOfAddressInstructionsFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      return instance;
    }

    /**
     * The repository is the fragment's presenter.
     */
    private RegionFragment injectFragment(RegionFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      RegionFragmentInjector.injectPresenter(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * DownloadModule counterpart of injectApiClient.
     */
    private PictureTypeSaver injectRequestClient(PictureTypeSaver instance) {
      DownloadModuleInjector.inject(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * The repository is injected as presenter.
     */
    private SendLinkFragment injectFragment3(SendLinkFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      SendLinkFragmentInjector.injectPresenter(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * A new HomeMenuActions with no repository.
     */
    private SettingsFragment injectFragment(SettingsFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      SettingsFragmentInjector.injectPresenter(instance, new HomeMenuActions());
      return instance;
    }

    /**
     * StartFragment receives the widest set. This includes a SubmissionRepository and an
     * ApiService, each with its own CacheRepository behind it, plus a fresh ViewController per
     * injection.
     */
    private StartFragment injectFragment(StartFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      // One injection makes four createRepositoryConfig calls (presenter, view model, user
      // repository and the ApiClient under the interactor), which means five GsonFactory calls.
      BaseFragmentInjector.injectPresenter(instance, createRepositoryConfig());
      BaseFragmentInjector.injectViewModel(instance, createTaskHelper());
      BaseFragmentInjector.injectRouter(instance, new ViewController());
      BaseFragmentInjector.injectRepository(instance, createUserRepository());
      BaseFragmentInjector.injectInteractor(instance, createFileHelper());
      return instance;
    }

    private SuccessFragment injectFragment(SuccessFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      SuccessFragmentInjector.injectPresenter(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * NavigationPresenter is created per injection. The view model is a MainPresenter with its own
     * CacheRepository.
     */
    private UploadProgressFragment injectFragment(UploadProgressFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      // Two CacheRepository references per injection: this one and the one inside the view model.
      ResultFragmentInjector.injectPresenter(instance, createRepositoryConfig());
      ResultFragmentInjector.injectRouter(instance, new NavigationPresenter());
      ResultFragmentInjector.injectViewModel(instance, createTaskHelper());
      return instance;
    }

    /**
     * Same as the ServiceComponent injectRepository, reached here only via createUserRepository.
     */
    private SubmissionRepository injectUserRepository(SubmissionRepository instance) {
      RepositoryBinder.bindCacheRepository(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * The repository is set as the fragment's presenter.
     */
    private UserDetailFragment injectFragment(UserDetailFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      AboutPresenterInjector.setPresenter(instance, createRepositoryConfig());
      return instance;
    }

    /**
     * Two CacheRepository references: one direct and one inside the MenuPresenter from
     * createSessionStore.
     */
    private VideoActionsFragment injectFragment(VideoActionsFragment instance) {
      BaseFragmentMembersInjector.injectContext(instance, ActivityContextFactory.provideContext(activityModule));
      VideoActionsFragmentInjector.injectPresenter(instance, createRepositoryConfig());
      VideoActionsFragmentInjector.injectVideoPresenter(instance, createSessionStore());
      return instance;
    }

    @Override
    public void injectNotificationFragment(NotificationFragment fragment) {
      // This and every following override only forwards; the helper that runs is picked by
      // overload resolution on the parameter's static type.
      injectFragment(fragment);
    }

    @Override
    public void injectProofOfAddressListFragment(ProofOfAddressListFragment fragment) {
      injectFragment3(fragment);
    }

    @Override
    public void injectUserDetailFragment(UserDetailFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectStartFragment(StartFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectCardReviewFragment(CardReviewFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectRegionFragment(RegionFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectProofResultFragment(ProofResultFragment fragment) {
      // Takes the imported address-package ProofResultFragment and so goes to injectFragment2.
      injectFragment2(fragment);
    }

    @Override
    public void injectBusinessProfileFragment(BusinessProfileFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectVideoCaptureFragment(VideoCaptureFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectDrivingLicenseInstructionFragment(DrivingLicenseInstructionFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectSendLinkFragment(SendLinkFragment fragment) {
      injectFragment3(fragment);
    }

    @Override
    public void injectNorrilinCaptureActivity(NorrilinCaptureActivity norrilinCaptureActivity) {
      injectNorrilinCaptureActivity2(norrilinCaptureActivity);
    }

    @Override
    public void injectUploadProgressFragment(UploadProgressFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectProofResultFragment(com.calvirel.ui.fragment.proof.ProofResultFragment fragment) {
      // Proof-package overload; resolves to the fully qualified injectFragment helper.
      injectFragment(fragment);
    }

    @Override
    public void injectWebFragment(WebFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectPostAdditionalResultFragment(PostAdditionalResultFragment fragment) {
      injectFragment2(fragment);
    }

    @Override
    public void injectDeepLinkActivity(DeepLinkActivity deepLinkActivity) {
      injectDeepLinkActivity2(deepLinkActivity);
    }

    @Override
    public void injectAboutFragment(AboutFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
      injectHomeActivity2(homeActivity);
    }

    @Override
    public void injectPaperCaptureInstructionFragment(PaperCaptureInstructionFragment fragment) {
      injectFragment2(fragment);
    }

    @Override
    public void injectProofOfAddressInstructionsFragment(
        ProofOfAddressInstructionsFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectPassportErrorInstructionFragment(PassportErrorInstructionFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectPassportVideoFragment(VideoCaptureFragment fragment) {
      // Same helper as injectVideoCaptureFragment, so both entry points wire a
      // VideoCaptureFragment identically.
      injectFragment(fragment);
    }

    @Override
    public void injectFacialSuccessFragment(FacialSuccessFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectPaperLicenseFragment(PaperLicenseFragment fragment) {
      injectFragment2(fragment);
    }

    @Override
    public void injectPhotoActionsFragment(PhotoActionsFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectDrivingLicenseInstructionsFragment(
        DrivingLicenseInstructionsFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectFacialRetryFragment(FacialRetryFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectVideoActionsFragment(VideoActionsFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectSuccessFragment(SuccessFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public void injectAddressInstructionsFragment(AddressInstructionsFragment fragment) {
      injectFragment(fragment);
    }
  }

  /**
   * Requires an ActivityModule before build().
   */
  private static final class ActivityComponentBuilder implements ActivityComponent.Builder {
    private final AppComponent2 appComponent;

    /**
     * Null until module(...) is called; build() checks it.
     */
    private ActivityModule activityModule;

    private ActivityComponentBuilder(AppComponent2 appComponentParam) {
      this.appComponent = appComponentParam;
    }

    @Override
    public ActivityComponentBuilder module(ActivityModule module) {
      // A null module throws NullPointerException; a second call replaces the first.
      this.activityModule = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException naming ActivityModule if module(...) was never called.
      dagger.internal.Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      // Each build creates a new ProcessorFactory and new network and repository modules, so
      // separate activity components share only the parent's Context and SharedPreferences
      // providers.
      return new ActivityComponentImpl(appComponent, activityModule, new ProcessorFactory(), new com.calvirel.data.di.NetworkModule(), new com.calvirel.data.di.RepositoryModule());
    }
  }
}
