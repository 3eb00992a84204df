/*
 * Adapts the kmc ImageProcessor's event-based output to a blocking call. It builds a processor
 * from a profile or a profile name, registers a one-shot listener, starts processing and waits on
 * a latch until the image-out event arrives. It then returns the event's image, or throws on a
 * failed status or on interruption.
 */
package com.cyvaren.mobile.sdk.di;

import bolts.Capture;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extraction.ImageProcessorFactory;
import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;

import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

/**
 * Perfects an image through a kmc image processor and waits for its output.
 */
public class IdExtractorConfig implements ImagePerfectionProcessor {

    private final ImageProcessorFactory processorFactory;

    @Inject
    public IdExtractorConfig(ImageProcessorFactory processorFactory) {
        this.processorFactory = processorFactory;
    }

    @Override
    public Image perfect(ImagePerfectionProfile perfectionProfile, Image image) {
        // A profile object selects the processor here, and perfectByName below uses a profile
        // name. Both then follow the same blocking path.
        return process(processorFactory.createProcessorForProfile(perfectionProfile), image);
    }

    @Override
    public Image perfectByName(String profileName, Image image) {
        return process(processorFactory.createProcessor(profileName), image);
    }

    private Image process(ImageProcessor processor, Image image) {
        // A count of one, since a single image-out event ends the wait.
        final CountDownLatch latch = new CountDownLatch(1);
        final Capture<ImageProcessor.ImageOutEvent> out = new Capture<>();
        // The listener is registered before processImage, so an event fired synchronously inside
        // that call is still captured.
        processor.addImageOutEventListener(new ImageProcessor.ImageOutListener() {
            @Override
            public void imageOut(ImageProcessor.ImageOutEvent event) {
                // The value is set before countDown, so the latch makes it visible to the waiting
                // thread.
                out.set(event);
                latch.countDown();
            }
        });
        processor.processImage(image);
        try {
            // Blocks the calling thread until the event arrives.
            latch.await();
        } catch (InterruptedException e) {
            // An interruption surfaces as a KmcRuntimeException carrying the internal error code.
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR, e);
        }
        // Any status other than KMC_SUCCESS is thrown with that status, and no image is returned.
        if (out.get().getStatus() != ErrorInfo.KMC_SUCCESS) {
            throw new KmcRuntimeException(out.get().getStatus());
        }
        return out.get().getImage();
    }
}
