package app.nameselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.util2.AppConfig;
import app.input.ClickHandler;
import app.core.AppContext;

/**
 * An abstract table that shows 27 name labels in a horizontally scrolling pane. Clicking a name
 * while the panel is open and AppConfig.isLocked is not set highlights that name and writes its
 * fixed triple into the shared selection in AppContext.
 */
public abstract class NamePanel extends Table {
    private boolean open;
    private final ScrollPane scrollPane;
    private final Table scrollContent;
    private final g_2 stage;

    private final Label daisyLabel;
    private final Label roseLabel;
    private final Label candyLabel;
    private final Label fionaLabel;
    private final Label sansaLabel;
    private final Label pingLabel;
    private final Label sueLabel;
    private final Label rubyLabel;
    private final Label mayaLabel;
    private final Label annaLabel;
    private final Label leahLabel;
    private final Label evaLabel;
    private final Label miaLabel;
    private final Label amyLabel;
    private final Label lucyLabel;
    private final Label emmaLabel;
    private final Label ariaLabel;
    private final Label chloeLabel;
    private final Label ellaLabel;
    private final Label rileyLabel;
    private final Label noraLabel;
    private final Label milaLabel;
    private final Label lilyLabel;
    private final Label zoeLabel;
    private final Label lunaLabel;
    private final Label ninaLabel;
    private final Label ivyLabel;

    public NamePanel(g_2 newStage) {
        // The skin is fetched from the shared AssetManager, which throws if that skin has not
        // finished loading. The panel therefore cannot be built before the resources are ready.
        // Every label below fetches the same skin the same way, so all names share one style.
        super(AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        // The panel starts closed, and clicks on the names are ignored until open becomes true,
        // which only happens in setOpen.
        open = false;
        // Kept so that setOpen can show or hide the panel without the caller passing a stage.
        stage = newStage;

        scrollContent = new Table();
        scrollPane = new ScrollPane(scrollContent);

        // Scrolling is allowed only along x, and the y axis is locked. Overscroll below is
        // likewise allowed horizontally only, so the row of names can be dragged past its ends
        // sideways but never moves vertically.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setOverscroll(true, false);

        scrollContent.k();

        // set up the panel
        setSize(AppConfig.panelWidth, AppConfig.targetFps);
        // Subtracting half the width puts the panel's horizontal centre at x = 0. The vertical
        // offset works out to AppConfig.selectedIndex - 150, since -400 + 70 + 180 = -150; for
        // example, a selectedIndex of 600 gives y = 450. This call must come after setSize because
        // it reads getWidth().
        setPosition(-getWidth() / 2, AppConfig.selectedIndex - 400 + 70.0F + 180.0F);
        daisyLabel = new Label("Daisy", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        roseLabel = new Label("Rose", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        candyLabel = new Label("Candy", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        fionaLabel = new Label("Fiona", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        sansaLabel = new Label("Sansa", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        pingLabel = new Label("Ping", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        sueLabel = new Label("Sue", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        rubyLabel = new Label("Ruby", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        mayaLabel = new Label("Maya", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        annaLabel = new Label("Anna", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));

        leahLabel = new Label("Leah", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        evaLabel = new Label("Eva", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        miaLabel = new Label("Mia", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        amyLabel = new Label("Amy", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));

        lucyLabel = new Label("Lucy", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        emmaLabel = new Label("Emma", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        ariaLabel = new Label("Aria", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        chloeLabel = new Label("Chloe", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));

        ellaLabel = new Label("Ella", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        rileyLabel = new Label("Riley", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        noraLabel = new Label("Nora", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        milaLabel = new Label("Mila", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));

        lilyLabel = new Label("Lily", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        zoeLabel = new Label("Zoe", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        lunaLabel = new Label("Luna", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        ninaLabel = new Label("Nina", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));
        ivyLabel = new Label("Ivy", AppContext.getInstance().resources.assetManager.get(AppContext.getInstance().resources.skinPath, Skin.class));

        daisyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A click is ignored while the panel is not open or while AppConfig.isLocked is
                // set. In that case neither the highlight nor the shared selection changes.
                // super.clicked still runs first, so ClickHandler's own handling happens even for
                // a rejected click.
                if (!isOpen() || AppConfig.isLocked) return;
                // The highlight is applied before the selection is written. Both follow from the
                // same click, so the highlighted name always matches the last selection made
                // through this panel.
                NamePanel.this.highlightLabel(daisyLabel);
                // Each label writes a distinct triple. The first value is -20, 0 or 20, the second
                // 10, 15 or 20, and the third -60, 0 or 60, which gives 3 × 3 × 3 = 27
                // combinations for 27 labels. A new label either needs a combination no other
                // label uses, or it will select the same value as an existing one.
                AppContext.getInstance().selection.set(0, 10, 0);
            }
        });

        roseLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(roseLabel);
                AppContext.getInstance().selection.set(0, 10, -60);
            }
        });

        candyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(candyLabel);
                AppContext.getInstance().selection.set(0, 10, 60);
            }
        });

        fionaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(fionaLabel);
                AppContext.getInstance().selection.set(0, 15, 0);
            }
        });

        sansaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(sansaLabel);
                AppContext.getInstance().selection.set(0, 15, -60);
            }
        });

        pingLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(pingLabel);
                AppContext.getInstance().selection.set(0, 15, 60);
            }
        });

        sueLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(sueLabel);
                AppContext.getInstance().selection.set(0, 20, 60);
            }
        });

        rubyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(rubyLabel);
                AppContext.getInstance().selection.set(0, 20, -60);
            }
        });

        mayaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(mayaLabel);
                AppContext.getInstance().selection.set(0, 20, 0);
            }
        });

        annaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(annaLabel);
                AppContext.getInstance().selection.set(-20, 10, 0);
            }
        });

        leahLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(leahLabel);
                AppContext.getInstance().selection.set(-20, 10, 60);
            }
        });

        evaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(evaLabel);
                AppContext.getInstance().selection.set(-20, 10, -60);
            }
        });

        miaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(miaLabel);
                AppContext.getInstance().selection.set(-20, 15, 0);
            }
        });

        amyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(amyLabel);
                AppContext.getInstance().selection.set(-20, 15, 60);
            }
        });

        lucyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(lucyLabel);
                AppContext.getInstance().selection.set(-20, 15, -60);
            }
        });

        emmaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(emmaLabel);
                AppContext.getInstance().selection.set(-20, 20, 0);
            }
        });

        ariaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ariaLabel);
                AppContext.getInstance().selection.set(-20, 20, -60);
            }
        });

        chloeLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(chloeLabel);
                AppContext.getInstance().selection.set(-20, 20, 60);
            }
        });

        ellaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ellaLabel);
                AppContext.getInstance().selection.set(20, 10, 0);
            }
        });

        rileyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(rileyLabel);
                AppContext.getInstance().selection.set(20, 10, 60);
            }
        });

        noraLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(noraLabel);
                AppContext.getInstance().selection.set(20, 10, -60);
            }
        });

        milaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(milaLabel);
                AppContext.getInstance().selection.set(20, 15, 0);
            }
        });

        lilyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(lilyLabel);
                AppContext.getInstance().selection.set(20, 15, 60);
            }
        });

        zoeLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(zoeLabel);
                AppContext.getInstance().selection.set(20, 15, -60);
            }
        });

        lunaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(lunaLabel);
                AppContext.getInstance().selection.set(20, 20, 0);
            }
        });

        ninaLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ninaLabel);
                AppContext.getInstance().selection.set(20, 20, 60);
            }
        });

        ivyLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ivyLabel);
                AppContext.getInstance().selection.set(20, 20, -60);
            }
        });
        daisyLabel.f(1);
        roseLabel.f(1);
        candyLabel.f(1);
        fionaLabel.f(1);
        sansaLabel.f(1);
        pingLabel.f(1);
        sueLabel.f(1);
        rubyLabel.f(1);
        mayaLabel.f(1);
        annaLabel.f(1);

        leahLabel.f(1);
        evaLabel.f(1);
        miaLabel.f(1);
        amyLabel.f(1);

        lucyLabel.f(1);
        emmaLabel.f(1);
        ariaLabel.f(1);
        chloeLabel.f(1);

        ellaLabel.f(1);
        rileyLabel.f(1);
        noraLabel.f(1);
        milaLabel.f(1);

        lilyLabel.f(1);
        zoeLabel.f(1);
        lunaLabel.f(1);
        ninaLabel.f(1);
        ivyLabel.f(1);

        // The order of these calls, not the order of the fields or listeners, sets the order in
        // which the names appear in the scrolling content. Every label gets identical arguments,
        // so all name cells share one layout. The first size follows AppConfig.targetFps; for
        // example, 60 gives 55.
        scrollContent.a(daisyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(roseLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(candyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(fionaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(sansaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(pingLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(sueLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(rubyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(mayaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(annaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(leahLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(evaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(miaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(amyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(lucyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(emmaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(ariaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(chloeLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(ellaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(rileyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(noraLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(milaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(lilyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(zoeLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(lunaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(ninaLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);
        scrollContent.a(ivyLabel).v(AppConfig.targetFps - 5, 70).n(3, 0, 3, 1);

        // Only the scroll pane is placed directly in this panel; the labels live inside
        // scrollContent.
        a(scrollPane).n(1, 1, 1, 1);

    }

    /**
     * Resets all 27 labels to one colour and then recolours only the given label, so at most one
     * name is highlighted at a time. A label added to the panel but left out of this list would
     * keep its highlight after another name is chosen. The argument must not be null, or the final
     * setColor call throws.
     */
    private void highlightLabel(Label label) {
        // reset every label to the normal colour
        daisyLabel.setColor(Color.e);
        roseLabel.setColor(Color.e);
        candyLabel.setColor(Color.e);
        fionaLabel.setColor(Color.e);
        sansaLabel.setColor(Color.e);
        pingLabel.setColor(Color.e);
        sueLabel.setColor(Color.e);
        rubyLabel.setColor(Color.e);
        mayaLabel.setColor(Color.e);
        annaLabel.setColor(Color.e);
        leahLabel.setColor(Color.e);
        evaLabel.setColor(Color.e);
        miaLabel.setColor(Color.e);
        amyLabel.setColor(Color.e);
        lucyLabel.setColor(Color.e);
        emmaLabel.setColor(Color.e);
        ariaLabel.setColor(Color.e);
        chloeLabel.setColor(Color.e);
        ellaLabel.setColor(Color.e);
        rileyLabel.setColor(Color.e);
        noraLabel.setColor(Color.e);
        milaLabel.setColor(Color.e);
        lilyLabel.setColor(Color.e);
        zoeLabel.setColor(Color.e);
        lunaLabel.setColor(Color.e);
        ninaLabel.setColor(Color.e);
        ivyLabel.setColor(Color.e);
        //highlight the selected label
        label.setColor(Color.t);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Pending actions on this panel are cleared before it is added to the stage, so an action
     * still queued from earlier does not keep running after it reappears.
     */
    public void show(g_2 stage) {
        clearActions();
        stage.Y(this);
    }

    public boolean isOpen() {
        return open;
    }

    public void hide(g_2 stage) {
        remove();
    }

    public void setOpen(boolean isOpen) {
        if (isOpen) {
            open = false;
            hide(stage);
        } else {
            show(stage);
            open = true;
        }
    }
}
