package com.cyvaren.mobile.sdk.imageprocessing;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessorListener;

import javax.inject.Inject;

/**
 * Processes a captured image on the device with the operations of the processing parameters, and
 * hands the processed image to the listener; with processing off the image is handed on as it is.
 */
public class DefaultCaptureImageProcessor implements IImageProcessor {
    private final ProcessingParameters parameters;

    @Inject
    public DefaultCaptureImageProcessor(ProcessingParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void processImage(Image image, final IImageProcessorListener listener) {
        if (parameters.processingType == ProcessingParameters.ProcessingType.OFF) {
            listener.onImageProcessed(image);
            return;
        }
        ImagePerfectionProfile profile = new ImagePerfectionProfile();
        profile.setIpOperations(parameters.operations);
        ImageProcessor processor = new ImageProcessor();
        processor.setImagePerfectionProfile(profile);
        processor.addImageOutEventListener(new ImageProcessor.ImageOutListener() {
            @Override
            public void imageOut(ImageProcessor.ImageOutEvent event) {
                listener.onImageProcessed(event.getImage());
            }
        });
        processor.processImage(image);
    }
}
