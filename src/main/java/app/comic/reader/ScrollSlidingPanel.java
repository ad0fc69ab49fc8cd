/*
 * Builds a toolbar of seven tool buttons in a sideways-scrolling strip between two arrow buttons,
 * and slides it up into view from below. Each tool tap must pass three gates: the interactive flag
 * is set, AppConfig.isLocked is false, and the anime phase is BANDAU_MENU. A tap that passes calls
 * the subclass hook onSelected, then asks the shared reader to open the matching tool. The
 * interactive flag is shared between slide and the listeners: hiding clears it at once, and
 * showing sets it only after the move animation ends. The constructor already puts the panel on
 * the stage, parked off-screen.
 */
package app.comic.reader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.util2.AppConfig;
import app.util2.UiStrings;
import app.core.AppContext;
import app.ui.widgets.IconButton;

import photo.smile.comic.pirate.Anime;

public abstract class ScrollSlidingPanel extends Table {

    /**
     * Cancelling the touch-down and declining it stops the event from going further, so wherever
     * this is registered as a capture listener it blocks touches on the panel.
     */
    protected InputListener touchStopper = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    /**
     * Stage that slide re-attaches to; attach and detach act on the stage passed to them instead.
     */
    private final Stage stage;
    private final Table content;
    private final ScrollPane scrollPane;
    private final IconButton backButton;
    private final IconButton goButton;
    private final IconButton cropButton;
    private final IconButton eyeButton;
    private final IconButton overlayButton;
    private final IconButton fxButton;
    private final IconButton stickerButton;
    private final IconButton textButton;
    private final IconButton drawButton;
    private final IconButton spareButton1;
    private final IconButton spareButton2;
    private final IconButton spareButton3;
    private final IconButton spareButton4;
    private final IconButton spareButton5;

    /**
     * Gates every button listener. It is true from construction, so arrows and tools work before
     * any slide. It is false from a hide until the next slide-in animation finishes.
     */
    private boolean interactive = true;

    public ScrollSlidingPanel(Stage stage) {
        // The skin comes from the shared asset manager, so it must be loaded before any panel is
        // built; AssetManager.get throws for an asset that isn't loaded.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        content = new Table();
        scrollPane = new ScrollPane(content);
        // No bounce past either end, and vertical scrolling is off, so the strip only moves
        // sideways within its content width.
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);

        // Seventy pixels tall to match the button cells. An x of minus half the width centres the
        // panel on x = 0, and a y of -500 keeps it out of view until slide(false).
        setSize(AppConfig.panelWidth, 70);
        setPosition(-getWidth() / 2, -500f);


        // Every icon is a region looked up by name in the shared atlas; findRegion returns null
        // for a name the atlas lacks, so these names must match it.
        backButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));

        goButton = new IconButton( new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("go"))));
        // Tool buttons pair a UiStrings label with an icon, while the two arrows are icon-only.
        cropButton = new IconButton(UiStrings.cropTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("btcrop"))));

        eyeButton = new IconButton(UiStrings.eyesLabel,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("cuteye"))));
        overlayButton = new IconButton(UiStrings.overlayTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("imagefx"))));
        fxButton = new IconButton(UiStrings.fxTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("fx"))));
        stickerButton = new IconButton(UiStrings.stickerTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("elist"))));
        textButton = new IconButton(UiStrings.textTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("bttext"))));
        drawButton = new IconButton(UiStrings.drawTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("color"))));
        // Built but never placed in the scroll content
        spareButton1 = new IconButton(UiStrings.saveButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton2 = new IconButton(UiStrings.saveButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton3 = new IconButton(UiStrings.saveButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton4 = new IconButton(UiStrings.saveButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton5 = new IconButton(UiStrings.saveButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));

        // Arrows get five margins in the same two padding slots where the tool buttons below get
        // one.
        backButton.setPadding(  AppConfig.margin*5, 0, AppConfig.margin*5, 0);
        goButton.setPadding( AppConfig.margin*5, 0, AppConfig.margin*5, 0);

        cropButton.setPadding( AppConfig.margin, 0, AppConfig.margin, 0);
        eyeButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        overlayButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        fxButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        stickerButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        textButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        drawButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);

        // The arrow buttons scroll the strip by two steps
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive) {
                    // scrollTo makes the rectangle that starts at the new x visible, and giving it
                    // the pane's own width and height makes that rectangle the whole viewport. The
                    // view therefore shifts left by exactly two steps and is clamped at 0. With a
                    // step of 40, a scroll of 100 becomes 20, and a scroll of 60 becomes 0.
                    scrollPane.scrollTo(scrollPane.getScrollX()- AppConfig.scrollStep*2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        goButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive ) {
                    // Same rectangle approach moving right; the target is clamped to the pane's
                    // maximum scroll, so at the right end a tap leaves the view where it is.
                    scrollPane.scrollTo(scrollPane.getScrollX() + AppConfig.scrollStep*2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });


        cropButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A tool opens only when the panel is interactive, the app is unlocked and the
                // anime phase is BANDAU_MENU; a tap at any other moment is dropped, not queued.
                if (interactive && !AppConfig.isLocked && AppContext.getInstance().anime
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    // The subclass hook fires first, then the reader opens the tool; every tool
                    // listener below keeps this order.
                    onSelected();

                    AppContext.getInstance().reader.openCrop();
                }
            }
        });


        eyeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive&& !AppConfig.isLocked && AppContext.getInstance().anime
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().reader.openEyes();
                }
            }
        });

        overlayButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive && !AppConfig.isLocked && AppContext.getInstance().anime
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().reader.openOverlay();
                }
            }
        });

        fxButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive  && !AppConfig.isLocked && AppContext.getInstance().anime
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().reader.openFx();

                }
            }
        });

        stickerButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive && !AppConfig.isLocked && AppContext.getInstance().anime
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    // Clearing actions removes the endless black-to-white fade of 0.2 s each way,
                    // a 0.4 s cycle. Setting white undoes whatever tint it stopped at, since it
                    // may have been halfway to black. A tap rejected by the gates leaves the blink
                    // running.
                    stickerButton.getIcon().clearActions();
                    stickerButton.getIcon().setColor(Color.WHITE);
                    onSelected();

                    AppContext.getInstance().reader.openStickers();

                }
            }
        });

        textButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive  && !AppConfig.isLocked && AppContext.getInstance().anime
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().reader.openText();

                }
            }
        });

        drawButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive  && !AppConfig.isLocked && AppContext.getInstance().anime
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();
                    AppContext.getInstance().reader.openDraw();
                }
            }
        });

        // The sticker icon blinks until it is first tapped
        stickerButton.getIcon().addAction(Actions.forever(Actions.sequence(Actions.color(Color.BLACK,0.2f),Actions.color(Color.WHITE,0.2f))));

        // The seven 85 by 70 cells make the strip 595 wide, so a narrower pane has to scroll. The
        // order of these add calls, not the order the buttons were created in, sets their
        // left-to-right placement.
        content.add(cropButton).size(85,70);
        content.add(stickerButton).size(85,70);
        content.add(eyeButton).size(85,70);
        content.add(overlayButton).size(85,70);
        content.add(fxButton).size(85,70);
        content.add(textButton).size(85,70);
        content.add(drawButton).size(85,70);



        add(backButton).size(35,70);
        // The pane sits between the two 35-wide arrow cells with a one-pixel pad on every side.
        add(scrollPane).pad(1,1,1,1);
        add(goButton).size(35,70);


        // The panel is in the scene from construction, but at y -500 until the first slide(false).
        stage.addActor(this);




    }

    /**
     * Called on each accepted tool tap, just before the reader opens that tool.
     */
    public abstract void onSelected();

    public void attach(Stage stage) {
        // Dropping pending actions stops a leftover slide animation from an earlier show before a
        // new one is queued.
        clearActions();

        stage.addActor(this);

    }
    public void detach(Stage stage){
        // Removing from the parent stops drawing, input and action updates; queued actions stay
        // until the next attach clears them.
        this.remove();
    }

    // true hides the panel below the screen, false slides it into view
    public void slide(boolean hide){
        if(!hide) {

            // attach clears old actions first, so showing twice restarts the move from the current
            // position instead of stacking two moves.
            attach(stage);
            // Moves to y AppConfig.dragOffset over AppConfig.animDuration seconds. x is kept as it is.
            addAction(Actions.sequence(Actions.moveTo(getX(), AppConfig.dragOffset, AppConfig.animDuration, Interpolation.smooth), new Action() {
                @Override
                public boolean act(float delta) {
                    // Runs once, after the move ends, and returning true finishes the sequence.
                    // Taps are therefore re-enabled only once the panel has arrived.
                    interactive=true;
                    return true;
                }
            }));
        }
        else {
            // Taps stop before the panel leaves the stage. Resetting to minus half the width and
            // -500 makes the next slide-in start from below again, and also restores the centred
            // x.
            interactive=false;
            detach(stage);
            setPosition(-getWidth() / 2, -500f);

        }
    }
}
