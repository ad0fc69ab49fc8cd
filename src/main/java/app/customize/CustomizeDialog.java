package app.customize;

import app.core.AppContext;
import app.sticker.AppSettings;
import app.util2.AppConfig;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import i2.a_2;
import j2.e_2;

/**
 * A dialog holding the category panel above one item page at a time. Category numbers 3 to 14
 * select the twelve pages, and showPage and resetPage must list the same numbers that
 * CategoryPanel sends.
 */
public abstract class CustomizeDialog extends Window {
    /**
     * This class never adds this capture listener itself; addToStage removes it so the dialog
     * takes touches again. Returning false means it does not keep the touch for later events.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    /**
     * This stays false until setBusy(false) shows the dialog. Every page and tab callback is
     * ignored while it is false.
     */
    private boolean ready = false;
    /**
     * This matches narutoPage, the page placed in pageHolder at construction.
     */
    private int category = 3;

    private final g_2 stage;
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

    private final Table pageHolder;

    public CustomizeDialog(g_2 stage) {
        super("", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        this.stage = stage;

        D().f(1);
        z(AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class).v("dialogmoi"));

        // pageHolder later gets this height minus twice the category panel's 70.
        setSize(AppConfig.panelWidth, 800 - AppConfig.selectedIndex - AppSettings.bottomOffset - 2 * AppConfig.margin);
        // This uses the same origin as CategoryPanel: centred on x = 0, with the same y
        // expression.
        setPosition(-getWidth() / 2f, AppSettings.topOffset + AppSettings.bottomOffset + AppConfig.margin - 800 * 0.5f);

        I(false);
        d(2);
        A(true);

        addListener(new e_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Re-tapping the current tab changes nothing. The switch runs as two actions on the
        // dialog's next act. resetPage must read category before showPage overwrites it; swapping
        // them would reset the new page instead of the old one. addToStage's clearActions drops
        // any switch still pending.
        categoryPanel = new CategoryPanel(stage) {
            @Override
            public void onCategorySelected(int index) {
                if (ready && category != index) {
                    addAction(a_2.w(new Action() {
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

        // Every page behaves the same way. Choosing an item hands its queueID to the controller
        // and closes the dialog, while onClose only closes it. The ready check drops callbacks
        // that arrive once closing has begun.
        narutoPage = new NarutoPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        chakraPage = new ChakraPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };

        clothesPage = new ClothesPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        powerPage = new PowerPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        emojiPage = new EmojiPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        effectPage = new EffectPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        eyesPage = new EyesPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        mouthPage = new MouthPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        maskPage = new MaskPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);

                }
            }
        };
        headPage = new HeadPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        weaponPage = new WeaponPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };
        othersPage = new OthersPage(new Table()) {
            @Override
            public void onItemSelected(String queueID) {
                if (ready) {
                    AppContext.get().controller.selectItem(queueID);
                    setBusy(true);
                }
            }

            @Override
            public void onClose() {
                if (ready) {
                    setBusy(true);
                }
            }
        };

        pageHolder = new Table();
        pageHolder.d(2);
        // This is the first page shown, matching category 3.
        pageHolder.a(narutoPage).d().e();

        a(categoryPanel).r();
        // For example, a dialog 600 tall gives the page area 600 - 2 * 70 = 460.
        a(pageHolder).v(AppConfig.panelWidth, getHeight() - 2 * categoryPanel.getHeight()).n(1, 0, 1, 0).r();
    }

    /**
     * category is updated even for a number outside 3 to 14. Because pageHolder is cleared first,
     * such a number leaves it empty.
     */
    private void showPage(int index) {
        category = index;
        clearPage();

        if (index == 3) {
            pageHolder.a(narutoPage).d().e();
        } else if (index == 4) {
            pageHolder.a(chakraPage).d().e();
        } else if (index == 5) {
            pageHolder.a(clothesPage).d().e();
        } else if (index == 6) {
            pageHolder.a(powerPage).d().e();
        } else if (index == 7) {
            pageHolder.a(emojiPage).d().e();
        } else if (index == 8) {
            pageHolder.a(effectPage).d().e();
        } else if (index == 9) {
            pageHolder.a(eyesPage).d().e();
        } else if (index == 10) {

            pageHolder.a(mouthPage).d().e();
        } else if (index == 11) {
            pageHolder.a(maskPage).d().e();
        } else if (index == 12) {
            pageHolder.a(headPage).d().e();
        } else if (index == 13) {
            pageHolder.a(weaponPage).d().e();
        } else if (index == 14) {
            pageHolder.a(othersPage).d().e();

        }
    }

    /**
     * Any number outside 3 to 14 resets no page and takes the last branch.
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
            k1.g_2.a.c("custom bi da di", "");
        }
    }

    public void addToStage(g_2 stage) {
        // Before the dialog reappears, this drops category switches queued before it closed and
        // lets it receive touches again.
        clearActions();
        removeCaptureListener(touchBlocker);

        stage.Y(this);

    }

    public boolean isReady() {
        return ready;
    }

    public void removeFromStage(g_2 stage) {
        // remove() detaches the dialog from its current parent.
        remove();
    }

    public void clearPage() {

        pageHolder.clearChildren();
    }

    /**
     * With busy true the dialog closes. ready drops first so callbacks stop, then the tab mark
     * goes, then controller input is enabled and AppSettings.isLocked is cleared. busy false does
     * the reverse and sets ready last, so no callback is accepted before the dialog is on the
     * stage.
     */
    public void setBusy(boolean busy) {
        if (busy) {
            ready = false;
            categoryPanel.clearDebug();
            removeFromStage(stage);
            AppContext.get().controller.setInputEnabled(true);
            AppSettings.isLocked = false;
        } else {
            AppSettings.isLocked = true;
            AppContext.get().controller.setInputEnabled(false);
            addToStage(stage);
            ready = true;
        }
    }



    /**
     * This resets all twelve pages, whatever the current category is.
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
