package app.comic.reader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import anim.Tweens;
import app.util2.AppConfig;
import app.util2.UiStrings;
import core.AppContext;
import math.Easing;
import ui.ClickHandler;
import ui.RegionDrawable;
import widget.IconButton;

import photo.smile.comic.pirate.Anime;

/**
 * Bottom bar holding a horizontally scrolling strip of editor tool buttons between two arrow
 * buttons. Each tool tap calls onSelected before the editor opens that tool.
 */
public abstract class ScrollSlidingPanel extends Table {

    protected InputListener touchStopper = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning false leaves the touch unclaimed, so this listener gets no later drag or
            // up events for it.
            event.a();
            return false;
        }
    };
    private final g_2 stage;
    private final Table content;
    private final ScrollPane scrollPane;
    private final IconButton backButton;
    private final IconButton goButton;
    private final IconButton cropButton;
    private final IconButton eyeButton;
    private final IconButton effectsButton;
    private final IconButton fxButton;
    private final IconButton listButton;
    private final IconButton textButton;
    private final IconButton colorButton;
    private final IconButton spareButton1;
    private final IconButton spareButton2;
    private final IconButton spareButton3;
    private final IconButton spareButton4;
    private final IconButton spareButton5;

    private boolean interactive = true;

    public ScrollSlidingPanel(g_2 stage) {
        // The skin must already be loaded by the asset manager, because get() throws for an asset
        // that is not loaded.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        content = new Table();
        scrollPane = new ScrollPane(content);
        // Turning off overscroll keeps the strip from bouncing past either end.
        scrollPane.setOverscroll(false, false);
        // Only horizontal scrolling is allowed; the vertical axis is locked.
        scrollPane.setScrollingDisabled(false, true);

        setSize(AppConfig.panelWidth, 70);
        // Centres the bar on x 0 and parks it at y -500, below the view. slide(true) puts it back
        // to the same spot.
        setPosition(-getWidth() / 2, -500f);


        backButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));

        goButton = new IconButton( new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("go"))));
        cropButton = new IconButton(UiStrings.cropTab,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("btcrop"))));

        eyeButton = new IconButton(UiStrings.eyesLabel,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("cuteye"))));
        effectsButton = new IconButton(UiStrings.overlayTab,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("imagefx"))));
        fxButton = new IconButton(UiStrings.fxTab,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("fx"))));
        listButton = new IconButton(UiStrings.stickerTab,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("elist"))));
        textButton = new IconButton(UiStrings.textTab,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("bttext"))));
        colorButton = new IconButton(UiStrings.drawTab,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("color"))));
        // Built but never placed in the scroll content
        spareButton1 = new IconButton(UiStrings.saveButton,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton2 = new IconButton(UiStrings.saveButton,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton3 = new IconButton(UiStrings.saveButton,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton4 = new IconButton(UiStrings.saveButton,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));
        spareButton5 = new IconButton(UiStrings.saveButton,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));

        backButton.setPadding(  AppConfig.margin*5, 0, AppConfig.margin*5, 0);
        goButton.setPadding( AppConfig.margin*5, 0, AppConfig.margin*5, 0);

        cropButton.setPadding( AppConfig.margin, 0, AppConfig.margin, 0);
        eyeButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        effectsButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        fxButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        listButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        textButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);
        colorButton.setPadding(AppConfig.margin, 0, AppConfig.margin, 0);

        // The arrow buttons scroll the strip by two steps
        backButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The interactive flag is false while the bar is hidden or still sliding in, so
                // arrow taps are ignored then.
                if (interactive) {
                    // Passing a rectangle the size of the pane moves the offset by about
                    // 2*scrollStep, kept inside the content range. With a step of 30, the offset
                    // moves by 60.
                    scrollPane.scrollTo(scrollPane.getScrollX()+ AppConfig.scrollStep*2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        goButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive ) {
                    scrollPane.scrollTo(scrollPane.getScrollX() - AppConfig.scrollStep*2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });


        cropButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A tool opens only if the bar is interactive, AppConfig.isLocked is false and the
                // screen phase is BANDAU_MENU. If any check fails, the tap does nothing.
                if (interactive && !AppConfig.isLocked && AppContext.getInstance().screen
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    // The subclass reacts before the editor switches tools.
                    onSelected();

                    AppContext.getInstance().editor.openCrop();
                }
            }
        });


        eyeButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive&& !AppConfig.isLocked && AppContext.getInstance().screen
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().editor.openEyes();
                }
            }
        });

        effectsButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive && !AppConfig.isLocked && AppContext.getInstance().screen
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().editor.openOverlay();
                }
            }
        });

        fxButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive  && !AppConfig.isLocked && AppContext.getInstance().screen
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().editor.openFx();

                }
            }
        });

        listButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive && !AppConfig.isLocked && AppContext.getInstance().screen
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    // Stops the endless blink tween, then holds the icon at the colour the blink
                    // cycle ends on. It only stops on a tap that passes the gate.
                    listButton.getIcon().clearActions();
                    listButton.getIcon().setColor(Color.e);
                    onSelected();

                    AppContext.getInstance().editor.openStickers();

                }
            }
        });

        textButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive  && !AppConfig.isLocked && AppContext.getInstance().screen
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();

                    AppContext.getInstance().editor.openText();

                }
            }
        });

        colorButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive  && !AppConfig.isLocked && AppContext.getInstance().screen
                        .getPhase()== Anime.Ty.BANDAU_MENU) {
                    onSelected();
                    AppContext.getInstance().editor.openDraw();
                }
            }
        });

        // The list icon blinks until it is first tapped
        listButton.getIcon().addAction(Tweens.forever(Tweens.sequence(Tweens.color(com.badlogic.gdx.graphics.Color.i,0.2f),Tweens.color(com.badlogic.gdx.graphics.Color.e,0.2f))));

        content.a(cropButton).v(85,70);
        content.a(listButton).v(85,70);
        content.a(eyeButton).v(85,70);
        content.a(effectsButton).v(85,70);
        content.a(fxButton).v(85,70);
        content.a(textButton).v(85,70);
        content.a(colorButton).v(85,70);



        a(backButton).v(35,70);
        a(scrollPane).n(1,1,1,1);
        a(goButton).v(35,70);


        stage.Y(this);




    }

    /**
     * Runs on every accepted tool tap, before the matching editor method.
     */
    public abstract void onSelected();

    public void attach(g_2 stage) {
        // Cancels any slide tween still running, including its step that would set interactive
        // back to true.
        clearActions();

        stage.Y(this);

    }
    public void detach(g_2 stage){
        this.remove();
    }

    // true hides the panel below the screen, false slides it into view
    public void slide(boolean up){
        // Sliding in: the bar becomes interactive only after the move tween ends. Taps during the
        // motion stay blocked, unless the flag was already true.
        if(!up) {

            attach(stage);
            // Moves to y AppConfig.dragOffset over AppConfig.dimAlpha seconds. x is kept as it is.
            addAction(Tweens.sequence(Tweens.moveTo(getX(), AppConfig.dragOffset, AppConfig.dimAlpha, Easing.smooth), new Action() {
                @Override
                public boolean act(float delta) {
                    // Returning true ends this action after its first call.
                    interactive=true;
                    return true;
                }
            }));
        }
        else {
            // Cleared before removal so no tap is acted on while the bar is away.
            interactive=false;
            detach(stage);
            // Resets to the hidden start spot, so the next slide-in always starts from y -500.
            setPosition(-getWidth() / 2, -500f);

        }
    }
}
