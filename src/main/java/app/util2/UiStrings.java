/*
 * Holds the user-facing text as public static strings: tab titles, a splash image path, status
 * messages and button or option labels. The fields are not final, so any code can replace a text,
 * and readers see whatever value is current when they read it.
 */
package app.util2;

public class UiStrings {

    /**
     * Tab titles, one field per tab.
     */
    public static String settingTab = "Setting";
    public static String showTab = "Show";
    public static String fxTab = "Fx";
    public static String listTab = "List";
    public static String adjustTab = "Adjust";
    public static String colorTab = "Color";
    public static String contrastTab = "Contrast";
    public static String brightnessTab = "Brightness";
    public static String cropTab = "Crop";
    public static String flipTab = "Flip";
    public static String overlayTab = "Overlay";
    public static String stickerTab = "Sticker";
    public static String textTab = "Text";
    public static String drawTab = "Draw";
    public static String rotateTab = "Rotate";
    public static String layoutTab = "Layout";


    //textures
    public static String splashImagePath = "splash.png";

    //labels
    public static String cameraUnavailableMessage = "Camera not available!";
    /**
     * Status messages. The text is shown exactly as written, including the four dots in
     * calculatingMessage.
     */
    public static String loadingMessage = "Loading";
    public static String helpButtonText = "Help ?";
    public static String shareButtonText = "Share";
    public static String calculatingMessage = "Calculating....";

    //others
    public static String returnToHomeMessage = "Come back to HomeScreen";
    /**
     * The trailing space is part of the shown text.
     */
    public static String confirmExitMessage = "Are you sure ?? ";
    public static String yesButton = "Yes";
    public static String noButton = "No";
    public static String startButton = "Start!";
    public static String saveAndShareButton = "Save and Share";
    /**
     * Option labels appear as written, such as "3rd-eye" and "2-eyes".
     */
    public static String thirdEyeOption = "3rd-eye";
    public static String twoEyesOption = "2-eyes";
    public static String formatLabel = "Format: ";
    public static String shareMenuTitle = "Share";
    public static String cancelButton = "Cancel";
    public static String nextButton = "Next";
    public static String homeButton = "Home";
    public static String backButton = "Back";
    public static String resetButton = "Reset";
    public static String eyesLabel = "Eyes";
    public static String imageLabel = "Image";
    public static String finalLabel = "Final";
    public static String saveButton = "Save";
    public static String modeLabel = "Mode";
    /**
     * The field is named exchange, but the text it supplies is "Mirror".
     */
    public static String exchangeButton = "Mirror";
    public static String imageFxButton = "Fx";
    /**
     * This text is "Go", and it is a plain string field with no tie to the go icon button in
     * StylePicker.
     */
    public static String toolbarGoButton = "Go";


}
