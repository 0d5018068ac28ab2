/*
 * Defines the Dagger component tree that Hilt uses to inject this app. A singleton root has
 * activity-retained and service children. Activity and ViewModel components hang under the
 * retained one, fragment and view components under the activity, and view-with-fragment components
 * under the fragment. Each child is attached to its parent through a small module that declares it
 * as a subcomponent and binds its Builder to the matching Hilt builder interface, so Hilt's
 * component managers can create children from the parent they hold. Bindings flow downward:
 * whatever ApiModule and DataModule provide in the root is visible in every descendant, while a
 * scoped instance lives only as long as the component that owns its scope.
 */
package com.dorvitro.windflow;

import com.dorvitro.windflow.activities.about.AboutActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.about.AboutViewModel_HiltModules;
import com.dorvitro.windflow.activities.buy.BuyActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.buy.BuyViewModel_HiltModules;
import com.dorvitro.windflow.activities.chat.ChatActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.chat.ChatViewModel_HiltModules;
import com.dorvitro.windflow.activities.chatenter.ChatEnterActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.chatenter.ChatEnterViewModel_HiltModules;
import com.dorvitro.windflow.activities.exchangecode.ExchangeCodeActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.exchangecode.ExchangeCodeViewModel_HiltModules;
import com.dorvitro.windflow.activities.firstenter.FirstEnterActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.firstenter.FirstEnterViewModel_HiltModules;
import com.dorvitro.windflow.activities.firstenteredit.EditBirthDateActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.firstenteredit.EditBirthDateViewModel_HiltModules;
import com.dorvitro.windflow.activities.firstenteredit.EditBirthHourActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.firstenteredit.EditEnterActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.firstenteredit.EditEnterViewModel_HiltModules;
import com.dorvitro.windflow.activities.firstenteredit.EditGenderActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.firstenteredit.EditNicknameActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.firstenteredit.EditWelcomeActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.img.CropImgActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.img.CropImgViewModel_HiltModules;
import com.dorvitro.windflow.activities.landing.LandingActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.landing.LandingViewModel_HiltModules;
import com.dorvitro.windflow.activities.login.LoginActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.login.LoginViewModel_HiltModules;
import com.dorvitro.windflow.activities.lot.LotActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.lot.LotViewModel_HiltModules;
import com.dorvitro.windflow.activities.lotdetail.LotDetailActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.lotdetail.LotDetailViewModel_HiltModules;
import com.dorvitro.windflow.activities.main.MainActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.main.MainViewModel_HiltModules;
import com.dorvitro.windflow.activities.opinion.OpinionSubmitActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.opinion.OpinionSubmitViewModel_HiltModules;
import com.dorvitro.windflow.activities.order.OrderHistoryActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.order.OrderHistoryViewModel_HiltModules;
import com.dorvitro.windflow.activities.record.RecordHistoryActivity_GeneratedInjector;
import com.dorvitro.windflow.activities.record.RecordHistoryViewModel_HiltModules;
import com.dorvitro.windflow.activities.web.WebViewActivity_GeneratedInjector;
import com.dorvitro.windflow.core.net.ApiModule;
import com.dorvitro.windflow.core.net.DataModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds only the nested component and module types whose annotations Dagger reads to assemble the
 * graph.
 */
public final class WindflowApplication_HiltComponents {
  /**
   * The class is never instantiated; every member is a static nested type.
   */
  private WindflowApplication_HiltComponents() {}

  /**
   * Makes ServiceC a child of whichever component includes this module, here SingletonC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets ServiceComponentManager request the generic ServiceComponentBuilder from the root and
     * receive ServiceC's own builder without knowing the concrete type.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Included by SingletonC, so the activity-retained component sits directly under the root and
   * sees the network and data bindings.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposed through the builder entry point on SingletonC; Hilt's retained-component manager
     * uses it to create the ActivityRetainedC that outlives configuration changes of an activity.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC, so each ActivityC is built from a retained component and
   * inherits its ViewModel keys and saved-state bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager reaches this through the ActivityComponentBuilderEntryPoint that
     * ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also included by ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child, so ViewModels cannot be given activity-scoped objects.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory uses this builder to create a fresh ViewModelC each time it constructs
     * a ViewModel.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Included by ActivityC, so views attached directly to an activity get a ViewC whose parent is
   * that activity's component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * ViewComponentManager obtains this through the ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Included by ActivityC, so each fragment component can see activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager retrieves this via the FragmentComponentBuilderEntryPoint on
     * ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Included by FragmentC, so views created inside a fragment get a component parented by the
   * fragment's component rather than the activity's.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Reached through the ViewWithFragmentComponentBuilderEntryPoint that FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Root singleton component. ApplicationContextModule supplies the application Context, ApiModule
   * and DataModule add the app's own network and data bindings, and the two builder modules attach
   * the retained and service children. Implementing WindflowApplication_GeneratedInjector lets it
   * inject the application object. The entry point interfaces let Hilt fetch child builders and
   * the fragment context flag from it.
   */
  @Component(
      modules = {
          ApiModule.class,
          ApplicationContextModule.class,
          DataModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements WindflowApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * One per activity instance, ActivityScoped. An activity is injected only if its injector
   * interface is listed here. WebViewActivity and EditBirthHourActivity, EditGenderActivity,
   * EditNicknameActivity and EditWelcomeActivity have injectors but no ViewModel modules in the
   * lists below. The ViewModel factory entry points give activities the Hilt-aware factory.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements AboutActivity_GeneratedInjector,
      BuyActivity_GeneratedInjector,
      ChatActivity_GeneratedInjector,
      ChatEnterActivity_GeneratedInjector,
      ExchangeCodeActivity_GeneratedInjector,
      FirstEnterActivity_GeneratedInjector,
      EditBirthDateActivity_GeneratedInjector,
      EditBirthHourActivity_GeneratedInjector,
      EditEnterActivity_GeneratedInjector,
      EditGenderActivity_GeneratedInjector,
      EditNicknameActivity_GeneratedInjector,
      EditWelcomeActivity_GeneratedInjector,
      CropImgActivity_GeneratedInjector,
      LandingActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      LotActivity_GeneratedInjector,
      LotDetailActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      OpinionSubmitActivity_GeneratedInjector,
      OrderHistoryActivity_GeneratedInjector,
      RecordHistoryActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Hilt's activity manager calls this builder with the activity instance to create the
    // component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Serves views that are not inside a fragment; it declares no modules, so every binding it
   * offers comes from ActivityC and its ancestors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Created by ViewComponentManager with the View being injected.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One per fragment, FragmentScoped. Its DefaultViewModelFactories entry point supplies the
   * factory fragments use for Hilt ViewModels, and its module attaches ViewWithFragmentC.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // FragmentComponentManager passes the fragment instance to this builder.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Like ViewC but parented by FragmentC, so fragment-scoped objects can be injected into views
   * inside that fragment. Both carry ViewScoped, which Dagger accepts because neither component is
   * an ancestor of the other.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Created by ViewComponentManager for views whose context is bound to a fragment.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A short-lived component created per ViewModel, so ViewModelScoped objects are shared only
   * within one ViewModel. Each BindsModule adds its ViewModel to the map HiltViewModelFactory
   * reads through ViewModelFactoriesEntryPoint. The seventeen ViewModels listed here match the
   * seventeen KeyModules in ActivityRetainedC, and a new ViewModel has to appear in both lists.
   */
  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.BindsModule.class,
          BuyViewModel_HiltModules.BindsModule.class,
          ChatEnterViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CropImgViewModel_HiltModules.BindsModule.class,
          EditBirthDateViewModel_HiltModules.BindsModule.class,
          EditEnterViewModel_HiltModules.BindsModule.class,
          ExchangeCodeViewModel_HiltModules.BindsModule.class,
          FirstEnterViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LandingViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          LotDetailViewModel_HiltModules.BindsModule.class,
          LotViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          OpinionSubmitViewModel_HiltModules.BindsModule.class,
          OrderHistoryViewModel_HiltModules.BindsModule.class,
          RecordHistoryViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Built by HiltViewModelFactory, which hands the builder the SavedStateHandle of the ViewModel
    // being created.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Outlives configuration changes and parents both ActivityC and ViewModelC. The KeyModules
   * record which ViewModel classes Hilt may create, and the factories check this before choosing
   * Hilt over the default path. The saved-state and lifecycle modules supply what ViewModelC
   * bindings depend on.
   */
  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.KeyModule.class,
          BuyViewModel_HiltModules.KeyModule.class,
          ChatEnterViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CropImgViewModel_HiltModules.KeyModule.class,
          EditBirthDateViewModel_HiltModules.KeyModule.class,
          EditEnterViewModel_HiltModules.KeyModule.class,
          ExchangeCodeViewModel_HiltModules.KeyModule.class,
          FirstEnterViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LandingViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          LotDetailViewModel_HiltModules.KeyModule.class,
          LotViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          OpinionSubmitViewModel_HiltModules.KeyModule.class,
          OrderHistoryViewModel_HiltModules.KeyModule.class,
          RecordHistoryViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityRetainedComponentManager creates this through the entry point on SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One per Service instance; with no modules of its own, a service sees only singleton bindings
   * plus its own scope.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceComponentManager gives this builder the service instance being injected.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
