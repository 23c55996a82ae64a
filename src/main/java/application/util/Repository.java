/*
 * Defines the string keys that name the application's views, controllers and models; components
 * return one from getComponentName, and the main frame passes it to Localisation to build the
 * window title.
 */
package application.util;

public class Repository {

	/**
	 * Keys for the shared frame, menu bar, dialogs, image, about view and drag-and-drop handler.
	 */
	public static String COMMON_MAIN_FRAME_VIEW = "CommonMainFrameView";
	public static String COMMON_MENU_BAR_VIEW = "CommonMenuBarView";
	public static String COMMON_MESSAGE_DIALOG_VIEW = "CommonMessageDialogView";
	public static String COMMON_IMAGE_VIEW = "CommonImageView";
	public static String COMMON_ABOUT_VIEW = "CommonAboutView";
	public static String COMMON_DRAG_AND_DROP_CONTROLLER = "CommonDragAndDropController";

	/**
	 * Model keys; WorkerModel returns WORKER_MODEL.
	 */
	public static String MODEL = "Model";
	public static String WORKER_MODEL = "WorkerModel";

	public static String HOME_MENU_VIEW = "HomeMenuView";
	public static String HOME_MENU_CONTROLLER = "HomeMenuController";

	/**
	 * Decoder screens, including webcam and device detection.
	 */
	public static String DECODER_MENU_VIEW = "DecoderMenuView";
	public static String DECODER_RESULT_VIEW = "DecoderResultView";
	public static String DECODER_WEBCAM_RESULT_VIEW = "DecoderWebcamResultView";
	public static String DECODER_MENU_CONTROLLER = "DecoderMenuController";
	public static String DECODER_WORKER_CONTROLLER = "DecoderWorkerController";
	public static String DECODER_DETECT_DEVICES_CONTROLLER = "DecoderDetectDevicesController";
	public static String DECODER_RESULT_CONTROLLER = "DecoderResultController";
	public static String DECODER_WEBCAM_RESULT_CONTROLLER = "DecoderWebcamResultController";

	public static String ENCODER_MENU_VIEW = "EncoderMenuView";
	public static String ENCODER_RESULT_VIEW = "EncoderResultView";
	/**
	 * Unlike its neighbours the value has no Encoder prefix, so any localisation entry for this
	 * view must be keyed ColorChooserView.
	 */
	public static String ENCODER_COLOR_CHOOSER_VIEW = "ColorChooserView";
	public static String ENCODER_MENU_CONTROLLER = "EncoderMenuController";
	public static String ENCODER_WORKER_CONTROLLER = "EncoderWorkerController";
	public static String ENCODER_RESULT_CONTROLLER = "EncoderResultController";

}
