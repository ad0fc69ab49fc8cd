/*
 * Builds a horizontally scrolling strip of 27 centred name labels inside a skinned table, and
 * turns a click on any label into a highlight plus a three-number write to the shared AppContext
 * selection. The constructor creates the labels, gives each one its own click listener and lays
 * them out in one row of a table wrapped in a ScrollPane. Every listener checks the same open flag
 * and AppConfig.isLocked, then calls highlightLabel, which leaves exactly one label tinted. The
 * open flag changes only through setOpen, which also adds the panel to, or removes it from, the
 * stage given to the constructor.
 */
package app.nameselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import app.util2.AppConfig;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.core.AppContext;

public abstract class NamePanel extends Table {
    /**
     * Every label click checks this flag, and only setOpen changes it. Adding the panel with show
     * alone leaves it false, so the labels are visible but ignore clicks.
     */
    private boolean open;
    /**
     * Wraps scrollContent and is set to scroll horizontally only, so all 27 labels sit in one row
     * that can be wider than the panel.
     */
    private final ScrollPane scrollPane;
    private final Table scrollContent;
    /**
     * The stage captured at construction. setOpen always shows and hides the panel on this stage,
     * whatever stage a caller passes to show or hide directly.
     */
    private final Stage stage;

    /**
     * One field per name. Adding a name takes a field, a listener, an alignment call, a layout
     * call and a reset line in highlightLabel; otherwise the new label would never be cleared back
     * to white.
     */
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

    /**
     * Expects the skin at AppContext's skinPath to be loaded already, because AssetManager.get
     * throws when the asset is not loaded. That lookup runs here and again for each label. The
     * panel starts closed and is not added to any stage.
     */
    public NamePanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        open = false;
        this.stage = stage;

        // scrollContent must exist before the ScrollPane that wraps it. Every label cell is added
        // to it, not to the panel itself.
        scrollContent = new Table();
        scrollPane = new ScrollPane(scrollContent);

        // The arguments are (disable x, disable y), so x stays enabled and y is disabled, and
        // drags move the row sideways only.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setSmoothScrolling(true);
        // Overscroll is allowed only on x, the one axis still scrollable, so the row can be pulled
        // past either end and springs back.
        scrollPane.setOverscroll(true, false);

        scrollContent.debug();

        // set up the panel
        setSize(AppConfig.panelWidth, AppConfig.toolBarHeight);
        // Subtracting half the width puts the panel's horizontal centre at x = 0. The vertical
        // offset works out to AppConfig.bottomBarHeight - 150, since -400 + 70 + 180 = -150; for
        // example, a bottomBarHeight of 600 gives y = 450. This call must come after setSize because
        // it reads getWidth().
        setPosition(-getWidth() / 2, AppConfig.bottomBarHeight - 400 + 70.0F + 180.0F);
        // Every label takes the same skin from the asset manager, so they share its font and
        // default label style. Each repeated lookup returns the one Skin loaded for that path.
        daisyLabel = new Label("Daisy", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        roseLabel = new Label("Rose", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        candyLabel = new Label("Candy", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        fionaLabel = new Label("Fiona", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        sansaLabel = new Label("Sansa", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        pingLabel = new Label("Ping", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        sueLabel = new Label("Sue", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        rubyLabel = new Label("Ruby", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        mayaLabel = new Label("Maya", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        annaLabel = new Label("Anna", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        leahLabel = new Label("Leah", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        evaLabel = new Label("Eva", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        miaLabel = new Label("Mia", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        amyLabel = new Label("Amy", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        lucyLabel = new Label("Lucy", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        emmaLabel = new Label("Emma", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        ariaLabel = new Label("Aria", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        chloeLabel = new Label("Chloe", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        ellaLabel = new Label("Ella", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        rileyLabel = new Label("Riley", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        noraLabel = new Label("Nora", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        milaLabel = new Label("Mila", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        lilyLabel = new Label("Lily", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        zoeLabel = new Label("Zoe", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        lunaLabel = new Label("Luna", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        ninaLabel = new Label("Nina", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        ivyLabel = new Label("Ivy", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        // Each listener captures its own label field and a fixed triple for selection.set. Across
        // the 27 listeners the first value is -20, 0 or 20, the second is 10, 15 or 20 and the
        // third is -60, 0 or 60. Each of the 27 combinations is used exactly once, so every name
        // maps to a distinct triple.
        daisyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A click is ignored while the panel is not open or while AppConfig.isLocked is
                // set. In that case neither the highlight nor the shared selection changes.
                // super.clicked still runs first, so ClickListener's own handling happens even for
                // a rejected click.
                if (!isOpen() || AppConfig.isLocked) return;
                // The highlight comes before the selection write, and both run only when the guard
                // passes, so the tinted label always matches the last triple written from this
                // panel.
                NamePanel.this.highlightLabel(daisyLabel);
                // Daisy writes (0, 10, 0). The triple is fixed, so clicking the same name twice
                // writes the same values again rather than toggling anything.
                AppContext.getInstance().selection.set(0, 10, 0);
            }
        });

        roseLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(roseLabel);
                // Rose keeps Daisy's first two values and changes only the third, to -60. Candy
                // below uses 60, which completes the three third values for (0, 10).
                AppContext.getInstance().selection.set(0, 10, -60);
            }
        });

        candyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(candyLabel);
                AppContext.getInstance().selection.set(0, 10, 60);
            }
        });

        fionaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(fionaLabel);
                // Fiona starts the group whose second value is 15. Sansa and Ping pair it with -60
                // and 60, in the same order as the 10 group above.
                AppContext.getInstance().selection.set(0, 15, 0);
            }
        });

        sansaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(sansaLabel);
                AppContext.getInstance().selection.set(0, 15, -60);
            }
        });

        pingLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(pingLabel);
                AppContext.getInstance().selection.set(0, 15, 60);
            }
        });

        sueLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(sueLabel);
                // Sue starts the group whose second value is 20, but lists 60 before Ruby's -60
                // and Maya's 0. Listener order has no effect; only the triple each one writes
                // matters.
                AppContext.getInstance().selection.set(0, 20, 60);
            }
        });

        rubyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(rubyLabel);
                AppContext.getInstance().selection.set(0, 20, -60);
            }
        });

        mayaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(mayaLabel);
                AppContext.getInstance().selection.set(0, 20, 0);
            }
        });

        annaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(annaLabel);
                // Anna starts the block whose first value is -20, which repeats the nine
                // second/third pairs. Within this block each group of three lists 60 before -60
                // for the 10 and 15 groups.
                AppContext.getInstance().selection.set(-20, 10, 0);
            }
        });

        leahLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(leahLabel);
                AppContext.getInstance().selection.set(-20, 10, 60);
            }
        });

        evaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(evaLabel);
                AppContext.getInstance().selection.set(-20, 10, -60);
            }
        });

        miaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(miaLabel);
                AppContext.getInstance().selection.set(-20, 15, 0);
            }
        });

        amyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(amyLabel);
                AppContext.getInstance().selection.set(-20, 15, 60);
            }
        });

        lucyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(lucyLabel);
                AppContext.getInstance().selection.set(-20, 15, -60);
            }
        });

        emmaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(emmaLabel);
                AppContext.getInstance().selection.set(-20, 20, 0);
            }
        });

        ariaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ariaLabel);
                AppContext.getInstance().selection.set(-20, 20, -60);
            }
        });

        chloeLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(chloeLabel);
                AppContext.getInstance().selection.set(-20, 20, 60);
            }
        });

        ellaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ellaLabel);
                // Ella starts the block whose first value is 20. Together with Daisy's 0 block and
                // Anna's -20 block, this completes all 27 triples.
                AppContext.getInstance().selection.set(20, 10, 0);
            }
        });

        rileyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(rileyLabel);
                AppContext.getInstance().selection.set(20, 10, 60);
            }
        });

        noraLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(noraLabel);
                AppContext.getInstance().selection.set(20, 10, -60);
            }
        });

        milaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(milaLabel);
                AppContext.getInstance().selection.set(20, 15, 0);
            }
        });

        lilyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(lilyLabel);
                AppContext.getInstance().selection.set(20, 15, 60);
            }
        });

        zoeLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(zoeLabel);
                AppContext.getInstance().selection.set(20, 15, -60);
            }
        });

        lunaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(lunaLabel);
                AppContext.getInstance().selection.set(20, 20, 0);
            }
        });

        ninaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ninaLabel);
                AppContext.getInstance().selection.set(20, 20, 60);
            }
        });

        ivyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isOpen() || AppConfig.isLocked) return;
                NamePanel.this.highlightLabel(ivyLabel);
                AppContext.getInstance().selection.set(20, 20, -60);
            }
        });
        // Centring keeps the text in the middle of the fixed-size cell given to each label below,
        // whether the name is short, like Eva, or long, like Chloe.
        daisyLabel.setAlignment(Align.center);
        roseLabel.setAlignment(Align.center);
        candyLabel.setAlignment(Align.center);
        fionaLabel.setAlignment(Align.center);
        sansaLabel.setAlignment(Align.center);
        pingLabel.setAlignment(Align.center);
        sueLabel.setAlignment(Align.center);
        rubyLabel.setAlignment(Align.center);
        mayaLabel.setAlignment(Align.center);
        annaLabel.setAlignment(Align.center);

        leahLabel.setAlignment(Align.center);
        evaLabel.setAlignment(Align.center);
        miaLabel.setAlignment(Align.center);
        amyLabel.setAlignment(Align.center);

        lucyLabel.setAlignment(Align.center);
        emmaLabel.setAlignment(Align.center);
        ariaLabel.setAlignment(Align.center);
        chloeLabel.setAlignment(Align.center);

        ellaLabel.setAlignment(Align.center);
        rileyLabel.setAlignment(Align.center);
        noraLabel.setAlignment(Align.center);
        milaLabel.setAlignment(Align.center);

        lilyLabel.setAlignment(Align.center);
        zoeLabel.setAlignment(Align.center);
        lunaLabel.setAlignment(Align.center);
        ninaLabel.setAlignment(Align.center);
        ivyLabel.setAlignment(Align.center);

        // The order of these calls, not the order of the fields or listeners, sets the order in
        // which the names appear in the scrolling content. Every label gets identical arguments,
        // so all name cells share one layout. The first size follows AppConfig.toolBarHeight; for
        // example, 60 gives 55.
        scrollContent.add(daisyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(roseLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(candyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(fionaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(sansaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(pingLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(sueLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(rubyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(mayaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(annaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(leahLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(evaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(miaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(amyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(lucyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(emmaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(ariaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(chloeLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(ellaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(rileyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(noraLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(milaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(lilyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(zoeLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(lunaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        scrollContent.add(ninaLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);
        // No row() call comes between these adds, so Ivy ends the single row. With each cell
        // toolBarHeight - 5 wide plus 1 of right padding, a toolBarHeight of 60 gives a row 27 ×
        // 56 = 1512 wide.
        scrollContent.add(ivyLabel).size(AppConfig.toolBarHeight - 5, 70).pad(3, 0, 3, 1);

        // The ScrollPane is the panel table's only cell, with 1 unit of padding on each side. The
        // labels are laid out in scrollContent, not here.
        add(scrollPane).pad(1, 1, 1, 1);

    }

    /**
     * Called only from the click listeners after their guard passes. Resetting all 27 labels to
     * white first means at most one label is tinted, and clicking the tinted label again leaves it
     * tinted. Nothing clears the tint on close, so reopening shows the last pick.
     */
    private void highlightLabel(Label label) {
        // reset every label to the normal colour
        daisyLabel.setColor(Color.WHITE);
        roseLabel.setColor(Color.WHITE);
        candyLabel.setColor(Color.WHITE);
        fionaLabel.setColor(Color.WHITE);
        sansaLabel.setColor(Color.WHITE);
        pingLabel.setColor(Color.WHITE);
        sueLabel.setColor(Color.WHITE);
        rubyLabel.setColor(Color.WHITE);
        mayaLabel.setColor(Color.WHITE);
        annaLabel.setColor(Color.WHITE);
        leahLabel.setColor(Color.WHITE);
        evaLabel.setColor(Color.WHITE);
        miaLabel.setColor(Color.WHITE);
        amyLabel.setColor(Color.WHITE);
        lucyLabel.setColor(Color.WHITE);
        emmaLabel.setColor(Color.WHITE);
        ariaLabel.setColor(Color.WHITE);
        chloeLabel.setColor(Color.WHITE);
        ellaLabel.setColor(Color.WHITE);
        rileyLabel.setColor(Color.WHITE);
        noraLabel.setColor(Color.WHITE);
        milaLabel.setColor(Color.WHITE);
        lilyLabel.setColor(Color.WHITE);
        zoeLabel.setColor(Color.WHITE);
        lunaLabel.setColor(Color.WHITE);
        ninaLabel.setColor(Color.WHITE);
        ivyLabel.setColor(Color.WHITE);
        //highlight the selected label
        label.setColor(Color.CHARTREUSE);
    }

    /**
     * Adds nothing to Table's drawing, so the panel and its ScrollPane draw exactly as a plain
     * Table would.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Clears any actions still queued on the panel before adding it to the given stage, so they no
     * longer run once it is shown. It does not change the open flag.
     */
    public void show(Stage stage) {
        clearActions();
        stage.addActor(this);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Ignores its stage argument. remove() detaches the panel from whatever parent holds it and
     * returns false without effect when it has none.
     */
    public void hide(Stage stage) {
        remove();
    }

    /**
     * Routes both changes through the stage kept from the constructor. Closing clears the flag
     * before removing the panel, and opening adds the panel before setting the flag. Passing the
     * current value still repeats the show or hide.
     */
    public void setOpen(boolean isOpen) {
        if (!isOpen) {
            open = false;
            hide(stage);
        } else {
            show(stage);
            open = true;
        }
    }
}
