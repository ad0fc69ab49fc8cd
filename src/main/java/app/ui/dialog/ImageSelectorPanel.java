/*
 * Builds a horizontally scrolling strip of four preview images that share one texture region, each
 * configured with its own mode and intensity. The panel adds itself to the stage during
 * construction. Clicking a slot flips that slot's debug outline and then reports the slot's
 * 1-based number to the subclass through onSlotSelected. Each slot toggles on its own, so several
 * slots can be outlined at once. A second click clears a slot's outline but still reports that
 * slot.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.util2.AppConfig;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import app.core.AppContext;
import app.widgets.BackgroundImage;

public abstract class ImageSelectorPanel extends Table {
    private final Stage stage;
    private final Table gridTable;
    private final ScrollPane scrollPane;
    private final boolean active = true;

    private final TextureRegion girlRegion;


    public BackgroundImage firstSlot;
    public BackgroundImage secondSlot;
    public BackgroundImage thirdSlot;
    public BackgroundImage fourthSlot;

    public ImageSelectorPanel(Stage stage) {
        // The skin comes from the asset manager, which throws if it is not loaded yet.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        gridTable = new Table();
        // Only the horizontal axis scrolls, and overscroll is off on both axes, so the strip stops
        // firmly at its ends.
        scrollPane = new ScrollPane(gridTable);
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);
        this.setSize(AppConfig.panelWidth, 120f);



        // Texture(String) reads an internal file. This single region is handed to all four slots,
        // so they all reference one texture.
        girlRegion = new TextureRegion(new Texture("girl.jpg"));

        firstSlot = new BackgroundImage(girlRegion);
        secondSlot = new BackgroundImage(girlRegion);
        thirdSlot = new BackgroundImage(girlRegion);
        fourthSlot = new BackgroundImage(girlRegion);

        firstSlot.setActive(true);
        secondSlot.setActive(true);
        thirdSlot.setActive(true);
        fourthSlot.setActive(true);

        firstSlot.setMode(22);
        secondSlot.setMode(12);
        thirdSlot.setMode(11);
        fourthSlot.setMode(1);

        firstSlot.setIntensity(0.1f);
        secondSlot.setIntensity(1f);
        thirdSlot.setIntensity(1f);
        fourthSlot.setIntensity(0.3f);

        // The outline flips before onSlotSelected runs, so a subclass that reads the slot's debug
        // flag sees the new state.
        firstSlot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleSlot(firstSlot);

                onSlotSelected(1);
            }
        });

        secondSlot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleSlot(secondSlot);
                onSlotSelected(2);
            }
        });

        thirdSlot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleSlot(thirdSlot);
                onSlotSelected(3);
            }
        });

        fourthSlot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleSlot(fourthSlot);
                onSlotSelected(4);
            }
        });


        firstSlot.setScaling(Scaling.fit);
        secondSlot.setScaling(Scaling.fit);
        thirdSlot.setScaling(Scaling.fit);
        fourthSlot.setScaling(Scaling.fit);


        // Each cell is a quarter of panelWidth plus 1 pixel of side padding, so the row is
        // panelWidth + 8 wide. That is wider than the panel, which also gives the pane 5 pixels of
        // margin on each side. The horizontal scrolling enabled above covers this overflow. Cells
        // are 120 high plus 6 pixels of vertical padding.
        gridTable.add(firstSlot).size(AppConfig.panelWidth / 4, 120f)
                .pad(3, 1, 3, 1);
        gridTable.add(secondSlot).size(AppConfig.panelWidth / 4, 120f)
                .pad(3, 1, 3, 1);
        gridTable.add(thirdSlot).size(AppConfig.panelWidth / 4, 120f)
                .pad(3, 1, 3, 1);
        gridTable.add(fourthSlot).size(AppConfig.panelWidth / 4, 120f)
                .pad(3, 1, 3, 1);

        add(scrollPane)
                .pad(1, 5, 1, 5);

        // The panel is on the stage as soon as this line runs, before any subclass constructor
        // body executes.
        stage.addActor(this);
    }

    public abstract void onSlotSelected(int slot);

    // Selection is shown through the slot's debug outline
    private void toggleSlot(BackgroundImage slot) {
        slot.setDebug(!slot.getDebug());
    }
}
