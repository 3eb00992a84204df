/*
 * Dagger MembersInjector for IdCaptureActivity that keeps eight providers. injectMembers fills the
 * six fields the activity inherits from CaptureActivity by passing providers to
 * CaptureActivity_MembersInjector's static helpers. It then sets the activity's own _detector and
 * frameView by calling get() on their providers. The static create factory builds an injector from
 * the same providers, and the inject_ helpers each set one subclass field.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.mobile.sdk.capture.CaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.support.Named2;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdCaptureActivity_MembersInjector implements MembersInjector<IdCaptureActivity>
{
   /**
    * Providers for fields declared in CaptureActivity, passed on through the inject_ helpers of
    * CaptureActivity_MembersInjector.
    */
   private final Provider<StringMatcher>           permissionCheckerProvider;
   private final Provider<IImageStorage>           imageStorageProvider;
   private final Provider<ImageParameters>         imageParamsStoreProvider;
   private final Provider<CaptureController>       captureControllerProvider;
   private final Provider<CaptureControls>         buttonsBarViewProvider;
   private final Provider<Named2>                  stringIdGeneratorProvider;
   /**
    * Providers for the two fields declared in IdCaptureActivity itself.
    */
   private final Provider<IDocumentDetector>       detectorProvider;
   private final Provider<OverlayComponent>        frameViewProvider;

   public IdCaptureActivity_MembersInjector ( Provider<StringMatcher> _permissionCheckerProvider,
                                              Provider<IImageStorage> _imageStorageProvider,
                                              Provider<ImageParameters> _imageParamsStoreProvider,
                                              Provider<CaptureController> _captureControllerProvider,
                                              Provider<CaptureControls> _buttonsBarViewProvider,
                                              Provider<Named2> _stringIdGeneratorProvider,
                                              Provider<IDocumentDetector> _detectorProvider,
                                              Provider<OverlayComponent> _frameViewProvider )
   {
      super();
      // These asserts run only when Java assertions are enabled; otherwise a null provider is
      // stored and fails only when injectMembers or an inject_ helper uses it.
      assert _permissionCheckerProvider != null;
      this.permissionCheckerProvider = _permissionCheckerProvider;
      assert _imageStorageProvider != null;
      this.imageStorageProvider = _imageStorageProvider;
      assert _imageParamsStoreProvider != null;
      this.imageParamsStoreProvider = _imageParamsStoreProvider;
      assert _captureControllerProvider != null;
      this.captureControllerProvider = _captureControllerProvider;
      assert _buttonsBarViewProvider != null;
      this.buttonsBarViewProvider = _buttonsBarViewProvider;
      assert _stringIdGeneratorProvider != null;
      this.stringIdGeneratorProvider = _stringIdGeneratorProvider;
      assert _detectorProvider != null;
      this.detectorProvider = _detectorProvider;
      assert _frameViewProvider != null;
      this.frameViewProvider = _frameViewProvider;
   }

   /**
    * Static factory that returns a new injector; it takes the same eight providers in the same
    * order as the constructor and adds nothing else.
    */
   public static MembersInjector<IdCaptureActivity> create ( Provider<StringMatcher> _permissionCheckerProvider,
                                                             Provider<IImageStorage> _imageStorageProvider,
                                                             Provider<ImageParameters> _imageParamsStoreProvider,
                                                             Provider<CaptureController> _captureControllerProvider,
                                                             Provider<CaptureControls> _buttonsBarViewProvider,
                                                             Provider<Named2> _stringIdGeneratorProvider,
                                                             Provider<IDocumentDetector> _detectorProvider,
                                                             Provider<OverlayComponent> _frameViewProvider )
   {
      return new IdCaptureActivity_MembersInjector(
                                                       _permissionCheckerProvider,
                                                       _imageStorageProvider,
                                                       _imageParamsStoreProvider,
                                                       _captureControllerProvider,
                                                       _buttonsBarViewProvider,
                                                       _stringIdGeneratorProvider,
                                                       _detectorProvider,
                                                       _frameViewProvider );
   }

   @Override
   public void injectMembers ( IdCaptureActivity instance )
   {
      // A null activity is rejected before any provider is used, so no provider's get() runs for
      // it.
      if (instance == null)
      {
         throw new NullPointerException( "Cannot inject members into a null reference" );
      }
      // Inherited fields are injected first, with each helper receiving the provider itself rather
      // than a value; the subclass fields follow.
      CaptureActivity_MembersInjector.inject_permissionChecker( instance, permissionCheckerProvider );
      CaptureActivity_MembersInjector.inject_imageStorage( instance, imageStorageProvider );
      CaptureActivity_MembersInjector.inject_imageParamsStore( instance, imageParamsStoreProvider );
      CaptureActivity_MembersInjector.inject_captureController( instance, captureControllerProvider );
      CaptureActivity_MembersInjector.inject_buttonsBarView( instance, buttonsBarViewProvider );
      CaptureActivity_MembersInjector.inject_stringIdGenerator( instance, stringIdGeneratorProvider );
      // get() is called on every injection, so whether the activity receives a new detector or a
      // shared one depends on how the provider is bound.
      instance._detector = detectorProvider.get();
      instance.frameView = frameViewProvider.get();
   }

   /**
    * Sets only _detector, with no null check. A null instance throws NullPointerException when the
    * field is written, after get() has already run.
    */
   public static void inject_detector ( IdCaptureActivity instance, Provider<IDocumentDetector> _detectorProvider )
   {
      instance._detector = _detectorProvider.get();
   }

   /**
    * Same as inject_detector but for frameView; the provider's get() is called once per call.
    */
   public static void inject_frameView ( IdCaptureActivity instance, Provider<OverlayComponent> _frameViewProvider )
   {
      instance.frameView = _frameViewProvider.get();
   }
}
