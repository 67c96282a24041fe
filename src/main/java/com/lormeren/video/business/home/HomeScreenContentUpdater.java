/*
 * Builds the body of the home screen for Compose. Unless Compose may skip, it reads the state
 * holders and navigator from the captured HomeScreen, remembers six callbacks tied to that screen,
 * and passes everything to AirVidMainScreenView. Each callback lives in its own replaceable group
 * and is rebuilt only when the screen instance changes or nothing has been remembered yet, so
 * recompositions with the same screen hand the view the same callback objects. The groups must
 * open and close in this fixed order, because Compose matches remembered values by their position
 * in the composition.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.album.AlbumCompositeHandler;
import com.lormeren.video.business.album.AlbumMediaItem;
import com.lormeren.video.business.album.AlbumStateHolder;
import com.lormeren.video.business.editor.DelegatingFunction1;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.lormeren.video.business.task.MultiTaskStateHolder;
import com.nordadex.androidx.navigation.fragment.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContentUpdater implements Function2 {
   /**
    * The HomeScreen whose holders and methods the callbacks below reach; it is also the key that
    * decides when those callbacks are rebuilt.
    */
   public final HomeScreen screen;

   public HomeScreenContentUpdater(HomeScreen screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      // Skip when the inputs are unchanged and the composer allows skipping
      if ((((Number) changedObject).intValue() & 3) == 2 && composer.getSkipping()) {
         // Skipping leaves the previously emitted content in place; no holder is read and no
         // callback is rebuilt on this pass.
         composer.skipToGroupEnd();
      } else {
         HomeScreen screen = this.screen;
         // Holders are read from the screen on every pass that is not skipped, so the view always
         // receives what the getters return now.
         HomeScreenStateHolder homeScreenStateHolder = screen.getHomeScreenStateHolder();
         AlbumStateHolder albumStateHolder = screen.getAlbumStateHolder();
         SubscriptionStateHolder subStateHolder = screen.getSubStateHolder();
         MultiTaskStateHolder taskStateHolder = screen.getTaskStateHolder();
         HomeTabViewModel mainShareStateHolder = screen.getMainShareStateHolder();
         HomeProjectStateHolder homeProjectStateHolder = screen.getHomeProjectStateHolder();
         FragmentNavigator navController = screen.getNavController();
         // Each group key is a fixed constant distinct from the other five; keeping every key
         // distinct and the order fixed lets Compose find each slot's stored callback on the next
         // pass.
         composer.startReplaceableGroup(-15806766);
         // changedInstance compares the screen with the instance recorded at this position last
         // time; on the first pass or with a new screen it yields true.
         boolean changed = composer.changedInstance(screen);
         Object remembered = composer.rememberedValue();
         // Empty is the sentinel rememberedValue returns for a slot never written, so a callback
         // is created on the first composition even when changed is false.
         Object empty = Composer.Companion.getEmpty();
         // Worked case: first pass, remembered is Empty, so a lambda is built and stored; next
         // pass with the same screen, changed is false and remembered is that lambda, so it is
         // reused unchanged.
         if (changed || remembered == empty) {
            // onAlbumPermissionRequest: the system page where the permission is granted.
            remembered = (Function0) () -> {
               screen.jumpToPermissionPage();
               return Unit.INSTANCE;
            };
            // Storing the new lambda makes later passes find it instead of Empty.
            composer.updateRememberedValue(remembered);
         }

         composer.endReplaceableGroup();
         Function0 screenAction = (Function0)remembered;
         composer.startReplaceableGroup(-15804719);
         // changed and remembered are recomputed for every slot, since each call reads the slot at
         // the composer's current position rather than the previous one.
         changed = composer.changedInstance(screen);
         remembered = composer.rememberedValue();
         if (changed || remembered == empty) {
            // onAnalyticsAlbumClick: the album item and its tab.
            remembered = (Function2) (item, tab) -> {
               screen.analyticsAlbumClick((AlbumMediaItem) item, (String) tab);
               return Unit.INSTANCE;
            };
            composer.updateRememberedValue(remembered);
         }

         composer.endReplaceableGroup();
         Function2 screenBiAction = (Function2)remembered;
         composer.startReplaceableGroup(-15802501);
         changed = composer.changedInstance(screen);
         remembered = composer.rememberedValue();
         if (changed || remembered == empty) {
            // onInvokeMethodByFeatureId: the feature id goes to the home state holder.
            remembered = new AlbumCompositeHandler(screen, 2);
            composer.updateRememberedValue(remembered);
         }

         // Here the cast sits before endReplaceableGroup, unlike the first two slots; the value
         // taken is the same either way because remembered was already read.
         Function1 albumAction = (Function1)remembered;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(-15798519);
         changed = composer.changedInstance(screen);
         remembered = composer.rememberedValue();
         if (changed || remembered == empty) {
            // onItemClick: a project item.
            remembered = (Function1) item -> {
               screen.onItemClick((HomeProjectItemData) item);
               return Unit.INSTANCE;
            };
            composer.updateRememberedValue(remembered);
         }

         composer.endReplaceableGroup();
         Function1 screenConsumer = (Function1)remembered;
         composer.startReplaceableGroup(-15797008);
         changed = composer.changedInstance(screen);
         remembered = composer.rememberedValue();
         if (changed || remembered == empty) {
            // onBannerClick: the banner's jump link.
            remembered = (Function1) link -> {
               screen.openHomeBannerLink((String) link);
               return Unit.INSTANCE;
            };
            composer.updateRememberedValue(remembered);
         }

         composer.endReplaceableGroup();
         Function1 screenListener = (Function1)remembered;
         composer.startReplaceableGroup(-15794833);
         changed = composer.changedInstance(screen);
         remembered = composer.rememberedValue();
         if (changed || remembered == empty) {
            // The sixth slot holds a DelegatingFunction1 built from the screen and the id 1,
            // remembered under the same rule as the other five.
            remembered = new DelegatingFunction1(screen, 1);
            composer.updateRememberedValue(remembered);
         }

         Function1 editorAction = (Function1)remembered;
         composer.endReplaceableGroup();
         // Arguments follow AirVidMainScreenView's order: six state holders, the navigator, the
         // six remembered callbacks, the composer and two zero ints.
         AirVidMainScreenViewKt.AirVidMainScreenView(homeScreenStateHolder, albumStateHolder, subStateHolder, taskStateHolder, mainShareStateHolder, homeProjectStateHolder, navController, screenAction, screenBiAction, albumAction, screenConsumer, screenListener, editorAction, composer, 0, 0);
      }
      // Both the skipping and the composing path return Unit, as a Function2 content lambda must.
      return Unit.INSTANCE;
   }
}
