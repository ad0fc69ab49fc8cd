/*
 * Hosts a fixed window with the CategoryPanel on top and, below it, a holder that shows one of
 * twelve item pages at a time. A tab tap queues two actions on the window: the current page is
 * reset, and then the page for the new index is placed in the holder and category is updated. An
 * item choice in any page passes its queue ID to the shared controller and closes the dialog; a
 * close request only closes it. Closing and opening go through setHidden, which also toggles
 * controller input and AppConfig.isLocked and sets the ready flag that gates all of these
 * callbacks.
 */
package app.customize;

import app.core.AppContext;
import app.sticker.AppSettings;
import app.util2.AppConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * The window title is empty; the content is two rows of the window's own table, and the window
 * stops touches that land on it from travelling further.
 */
public abstract class CustomizeDialog extends Window {
    /**
     * Capture listener that cancels every touchDown. In scene2d, cancel also stops and handles the
     * event, so while this listener is attached no child receives the touch. addToStage removes it
     * before the window is shown.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    /**
     * This stays false until setHidden(false) shows the dialog. Every page and tab callback is
     * ignored while it is false.
     */
    private boolean ready = false;
    /**
     * Index of the page in the holder, from 3 to 14; it starts at 3 because the constructor places
     * narutoPage there. showPage updates it, and the tab callback reads it both to skip a tap on
     * the current tab and to choose the page to reset.
     */
    private int category = 3;

    private final Stage stage;
    private final CategoryPanel categoryPanel;
    private final NarutoPage narutoPage;
    private final ChakraPage chakraPage;

    private final ClothesPage clothesPage;
    private final PowerPage powerPage;
    private final EmojiPage emojiPage;
    private final EffectPage effectPage;
    private final EyesPage eyesPage;
    private final MouthPage mouthPage;
    private final MaskPage maskPage;
    private final HeadPage headPage;
    private final WeaponPage weaponPage;
    private final OthersPage othersPage;

    /**
     * Holds one page at a time; clearPage empties it before each add.
     */
    private final Table pageHolder;

    public CustomizeDialog(Stage stage) {
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        getTitleLabel().setAlignment(Align.center);
        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));

        // Height is 800 minus the bottom bar, the offset and two margins. Added to the y below,
        // the top edge always lands at 400 − margin, whatever the bar height and offset are.
        setSize(AppConfig.panelWidth, 800 - AppConfig.bottomBarHeight - AppSettings.bottomOffset - 2 * AppConfig.margin);
        setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin - 800 * 0.5f);

        setMovable(false);
        align(Align.top);
        // Clipping keeps page content that overflows or scrolls from drawing outside the window
        // bounds.
        setClip(true);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // stop keeps the touch from propagating further up the actor hierarchy; super then
                // handles it as an ordinary click on the window.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // A tap on the current tab does nothing here; any other tap runs reset and show as two
        // actions in a sequence. SequenceAction moves on to the next action on the following act
        // call, so the old page is reset on one frame and the new page appears on the next.
        // resetPage reads category at the moment it runs, when it still holds the old index.
        categoryPanel = new CategoryPanel(stage) {
            @Override
            public void onCategorySelected(int index) {
                if (ready && category != index) {
                    CustomizeDialog.this.addAction(Actions.sequence(new Action() {
                        @Override
                        public boolean act(float delta) {
                            resetPage(category);
                            return true;
                        }
                    }, new Action() {
                        @Override
                        public boolean act(float delta) {
                            showPage(index);
                            return true;
                        }
                    }));

                }
            }
        };

        // Every page gets its own new Table and the same pair of callbacks. An item choice passes
        // its queue ID to the controller and then hides the dialog, and a close request only hides
        // it. Both do nothing while ready is false.
        narutoPage = new NarutoPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        chakraPage = new ChakraPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };

        clothesPage = new ClothesPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        powerPage = new PowerPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        emojiPage = new EmojiPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        effectPage = new EffectPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        eyesPage = new EyesPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        mouthPage = new MouthPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        maskPage = new MaskPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);

                }
            }
        };
        headPage = new HeadPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        weaponPage = new WeaponPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };
        othersPage = new OthersPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.getInstance().controller.selectItem(queueID);
                    setHidden(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setHidden(true);
                }
            }
        };

        pageHolder = new Table();
        pageHolder.align(Align.top);
        // The holder starts with narutoPage, matching category 3, so the first opening shows the
        // first tab's page without any switch.
        pageHolder.add(narutoPage).expand().fill();

        // This moves categoryPanel from the stage root into the window's first row.
        add(categoryPanel).row();
        // The page row is panelWidth wide and as tall as the window minus twice the 70-unit strip,
        // i.e. 140 units shorter than the window, with 1-unit pads above and below.
        add(pageHolder).size(AppConfig.panelWidth, getHeight() - 2 * categoryPanel.getHeight()).pad(1, 0, 1, 0).row();
    }

    /**
     * category is set before the holder is cleared, so an index outside 3 to 14 still becomes the
     * category but leaves the holder empty.
     */
    private void showPage(int index) {
        category = index;
        clearPage();

        if (index == 3) {
            pageHolder.add(narutoPage).expand().fill();
        } else if (index == 4) {
            pageHolder.add(chakraPage).expand().fill();
        } else if (index == 5) {
            pageHolder.add(clothesPage).expand().fill();
        } else if (index == 6) {
            pageHolder.add(powerPage).expand().fill();
        } else if (index == 7) {
            pageHolder.add(emojiPage).expand().fill();
        } else if (index == 8) {
            pageHolder.add(effectPage).expand().fill();
        } else if (index == 9) {
            pageHolder.add(eyesPage).expand().fill();
        } else if (index == 10) {

            pageHolder.add(mouthPage).expand().fill();
        } else if (index == 11) {
            pageHolder.add(maskPage).expand().fill();
        } else if (index == 12) {
            pageHolder.add(headPage).expand().fill();
        } else if (index == 13) {
            pageHolder.add(weaponPage).expand().fill();
        } else if (index == 14) {
            pageHolder.add(othersPage).expand().fill();

        }
    }

    /**
     * Resets the page for a given index; any other value logs an error and resets nothing.
     */
    private void resetPage(int index) {
        if (index == 3) {
            narutoPage.reset();
        } else if (index == 4) {
            chakraPage.reset();
        } else if (index == 5) {
            clothesPage.reset();
        } else if (index == 6) {
            powerPage.reset();
        } else if (index == 7) {
            emojiPage.reset();
        } else if (index == 8) {
            effectPage.reset();
        } else if (index == 9) {
            eyesPage.reset();
        } else if (index == 10) {
            mouthPage.reset();
        } else if (index == 11) {
            maskPage.reset();
        } else if (index == 12) {
            headPage.reset();
        } else if (index == 13) {
            weaponPage.reset();
        } else if (index == 14) {
            othersPage.reset();
        } else {
            Gdx.app.error("custom bi da di", "");
        }
    }

    /**
     * clearActions drops any page switch still queued from an earlier tab tap, so that switch
     * cannot complete after the dialog reopens. Removing touchBlocker lets touches reach the pages
     * again.
     */
    public void addToStage(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);

        stage.addActor(this);

    }

    /**
     * True only between setHidden(false) and the next setHidden(true).
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * remove detaches the window from its current parent; a detached actor is not acted on, so
     * queued actions wait until addToStage clears them.
     */
    public void removeFromStage(Stage stage) {
        remove();
    }

    /**
     * clearChildren removes the page actors together with their cells, so the next add in showPage
     * goes into the first cell again.
     */
    public void clearPage() {

        pageHolder.clearChildren();
    }

    /**
     * With hidden true the dialog closes. ready drops first so callbacks stop, then the tab mark
     * goes, then controller input is enabled and AppConfig.isLocked is cleared. hidden false does
     * the reverse and sets ready last, so no callback is accepted before the dialog is on the
     * stage.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            ready = false;
            categoryPanel.clearDebug();
            removeFromStage(stage);
            AppContext.getInstance().controller.setInputEnabled(true);
            AppConfig.isLocked = false;
        } else {
            AppConfig.isLocked = true;
            AppContext.getInstance().controller.setInputEnabled(false);
            addToStage(stage);
            ready = true;
        }
    }



    /**
     * Resets all twelve pages regardless of which one is shown; category and the holder's content
     * are left as they are.
     */
    public void resetPages() {
        narutoPage.reset();
        chakraPage.reset();
        clothesPage.reset();
        powerPage.reset();
        emojiPage.reset();
        effectPage.reset();
        eyesPage.reset();
        mouthPage.reset();
        maskPage.reset();
        headPage.reset();
        weaponPage.reset();
        othersPage.reset();
    }
}
