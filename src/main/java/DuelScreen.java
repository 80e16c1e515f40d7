/*
 * Runs a two-sided aiming duel on a 128x160 screen, together with its loading, pause and quit
 * screens. Everything is driven from paint, which picks a drawing method by the inherited state
 * and clears keyEvent once per frame. Loading builds the assets one step per frame, and then
 * resetState paints the background and targets into an off-screen buffer. During play each frame
 * first updates wind, player motion, swing bars, ball flight, hits and scores, then renders from
 * that buffer and the shared per-player arrays indexed 0 and 1. A round ends once a score reaches
 * 100 with both balls idle, and a key press then frees the images and leaves through changeState.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DuelScreen extends GameScreen
{

    public DuelScreen(GameMIDlet dlet) 
    {
        super(dlet);
    }

    public final void paint(Graphics g) 
    {
        try
        {
            g.setFont(font);
            // The clip is reset to the whole screen every frame because drawAnimFrame and the wind
            // indicator leave a narrower clip behind.
            g.setClip(0, 0, 128, 160);
            // States 5, 8 and 9, and any unknown value, draw nothing.
            switch (state) {
                case 10: // '\n'
                    drawSettings(g);
                    return;

                case 2: // '\002'
                    drawMainMenu(g);
                    return;

                case 3: // '\003'
                    drawHelp(g);
                    return;

                case 6: // '\006'
                    drawOptions(g);
                    return;

                case 7: // '\007'
                    drawTransition(g, nextState);
                    return;

                case 4: // '\004'
                    drawPlaying(g);
                    return;

                case 1: // '\001'
                    drawLoading(g);
                    return;

                case 11: // '\013'
                    drawPage(g);
                    return;

                case 13: // '\r'
                    drawQuitDialog(g, nextState);
                    return;

                case 12: // '\f'
                    drawPauseMenu(g);
                    return;

                case 5: // '\005'
                case 8: // '\b'
                case 9: // '\t'
                default:
                    return;
            }
        }
        catch(Exception exception) { }
        finally
        {
            // This runs even after a swallowed exception, so a key event is consumed by the frame
            // that reads it and never repeats in the next one.
            keyEvent = 0;
        }
    }

    /**
     * Drops the asset references but keeps the portraits array itself; resetState and all play
     * drawing need these references set again.
     */
    private void resetImages()
    {
        ballImage = null;
        background = null;
        fireLeft = null;
        hitMarkSprite = null;
        targetSprite = null;
        targetBarSprite = null;
        bufferImage = null;
        barImage = null;
        digitsImage = null;
        scoreUnitImage = null;
        portraits[0] = null;
        portraits[1] = null;
        fireRight = null;
        windPanel = null;
        winSprite = null;
        loseSprite = null;
        tieSprite = null;
    }

    /**
     * Needs loadAssets steps 2 to 5 done first: it paints background and target sprites into
     * bufferImage. barImage is a copy of rows 50 to 89 of that image, so later marks drawn into
     * barGraphics show at screen y plus 50.
     */
    private void resetState()
    {
        roundState = 0;
        phase[1] = phase[0] = 0;
        swingDir[1] = swingDir[0] = true;
        swing[1] = swing[0] = 0;
        spin[1] = spin[0] = 0;
        // timer gives the result screen 40 frames before a key can leave it.
        timer = 40;
        targetX[0] = 29;
        targetX[1] = 99;
        playerX[0] = targetX[0];
        playerX[1] = targetX[1];
        playerY[1] = playerY[0] = 160;
        scores[1] = scores[0] = 0;
        ballX[0] = playerX[0];
        ballX[1] = playerX[1];
        ballY[1] = ballY[0] = 120;
        // Ball positions are also kept in tenths of a pixel, so 120 becomes 1200.
        ballYScaled[0] = ballYScaled[1] = ballY[0] * 10;
        startX[0] = 78;
        startX[1] = 64;
        ballTimer[1] = ballTimer[0] = 20;
        // Anchor 20 is TOP|LEFT.
        bufferGraphics.drawImage(background, 0, 0, 20);
        targetSprite.drawFrame(bufferGraphics, targetX[0], 30);
        targetSprite.drawFrame(bufferGraphics, targetX[1], 30);
        barGraphics.setColor(0);
        // Offsetting by -50 copies screen rows 50 to 89 into the 40-row strip.
        barGraphics.drawImage(bufferImage, 0, -50, 20);
        targetBarSprite.drawFrame(barGraphics, targetX[0], 20);
        targetBarSprite.drawFrame(barGraphics, targetX[1], 20);
        hitVisible[1] = hitVisible[0] = false;
        hitTimer[1] = hitTimer[0] = 10;
    }

    /**
     * Performs one slice of loading per call, chosen by loadStep, so drawLoading can repaint the
     * progress bar between slices. Steps 0 and 8 to 11 do nothing and step 12 only sets loaded, so
     * a load that starts at loadStep 0 finishes on the thirteenth frame.
     */
    private void loadAssets()
    {
        switch(loadStep)
        {
        case 0: // '\0'
            return;

        case 1: // '\001'
            portraits[0] = GameUtils.loadImage("/p" + GameUtils.portraitChoice[0] + ".png");
            portraits[1] = GameUtils.loadImage("/p" + GameUtils.portraitChoice[1] + ".png");
            ballImage = GameUtils.loadImage("/toxo.png");
            hitMarkSprite = new SpriteFrame("/tp.png", 2, 2);
            return;

        case 2: // '\002'
            background = GameUtils.loadImage("/c" + GameUtils.variant + ".png");
            digitsImage = GameUtils.loadImage("/num.png");
            scoreUnitImage = GameUtils.loadImage("/huan.png");
            return;

        case 3: // '\003'
            // Variant 2 target art is anchored 29 px down instead of 16.
            targetSprite = new SpriteFrame("/j" + GameUtils.variant + ".png", 16, GameUtils.variant != 2 ? 16 : 29);
            targetBarSprite = new SpriteFrame("/jb" + GameUtils.variant + ".png", 16, 16);
            return;

        case 4: // '\004'
            bufferImage = Image.createImage(128, 160);
            bufferGraphics = bufferImage.getGraphics();
            return;

        case 5: // '\005'
            barImage = Image.createImage(128, 40);
            barGraphics = barImage.getGraphics();
            return;

        case 6: // '\006'
            fireLeft = GameUtils.loadImage("/f1.png");
            fireRight = GameUtils.loadImage("/f2.png");
            windPanel = GameUtils.loadImage("/windpanel.png");
            return;

        case 7: // '\007'
            winSprite = new SpriteFrame("/win.png", 2, 27, 47);
            loseSprite = new SpriteFrame("/lose.png", 2, 16, 50);
            tieSprite = new SpriteFrame("/pro.png", 23, 44);
            return;

        case 12: // '\f'
            loaded = true;
            break;

        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        default:
            return;
        }
    }

    /**
     * While loading, each frame runs one load step and then advances loadStep. Once loaded, any
     * key resets loadStep, sets up the match and switches to state 4 for play.
     */
    private void drawLoading(Graphics g)
    {
        if(loaded)
        {
            if(keyEvent != 0)
            {
                loadStep = 0;
                resetState();
                changeState((byte)4);
                return;
            }
        } else
        {
            loadAssets();
            loadStep++;
        }
        g.setColor(0xffffff);
        g.fillRect(0, 0, 128, 160);
        if(loaded)
        {
            GameUtils.drawOutlinedText(g, "\u6309\u4EFB\u610F\u952E\u5F00\u59CB", 64, 110, 17, 0xffffff, 0x13b6df);
            return;
        } else
        {
            g.setColor(0x13b6df);
            // The progress width is 28 plus 10 per step, capped at step 10. For example, loadStep
            // 3 gives 58 px, and step 10 or later gives the full 128.
            g.fillRect(0, 124, 28 + (loadStep > 10 ? 10 : loadStep) * 10, 4);
            GameUtils.drawOutlinedText(g, "\u8BFB\u53D6\u4E2D", 22, 110, 20, 0xffffff, 0x13b6df);
            return;
        }
    }

    /**
     * Confirming with key 14 or 17 acts on dialogChoice: 0 frees the images and goes to state 3,
     * and 1 returns to returnState. The confirm test runs before keys 10 and 12 can change the
     * choice, so the frame that confirms uses the choice already on screen.
     */
    private void drawQuitDialog(Graphics g, byte returnState)
    {
        if(isPressed((byte)14) || isPressed((byte)17))
        {
            if(dialogChoice == 0)
            {
                resetImages();
                changeState((byte)3);
            } else
            {
                changeState(returnState);
            }
        } else
        if(isPressed((byte)10))
            dialogChoice = 0;
        else
        if(isPressed((byte)12))
            dialogChoice = 1;
        g.setColor(0xffffff);
        g.fillRect(24, 57, 80, 60);
        g.setColor(0x6666);
        g.drawRect(24, 57, 80, 60);
        GameUtils.drawOutlinedText(g, "\u7ED3\u675F\u6E38\u620F\uFF1F", 64, 65, 17, 0xffffff, 0);
        // The selected option gets the colours white and 0x6666, while the other keeps black and
        // white.
        GameUtils.drawOutlinedText(g, "\u662F", 44, 95, 17, dialogChoice != 0 ? 0 : 0xffffff, dialogChoice != 0 ? 0xffffff : 0x6666);
        GameUtils.drawOutlinedText(g, "\u5426", 84, 95, 17, dialogChoice != 1 ? 0 : 0xffffff, dialogChoice != 1 ? 0xffffff : 0x6666);
    }

    /**
     * Keys 11 and 13 step pauseChoice up and down, wrapping within 0 and 1, and key 14 or 17 acts
     * on the current choice.
     */
    private void drawPauseMenu(Graphics g)
    {
        if(!isPressed((byte)14) && !isPressed((byte)17))
        {
            if(isPressed((byte)11))
            {
                pauseChoice--;
                if(pauseChoice < 0)
                    pauseChoice = 1;
            } else
            if(isPressed((byte)13))
            {
                pauseChoice++;
                if(pauseChoice == 2)
                    pauseChoice = 0;
            }
        } else
        {
            handlePauseSelection();
        }
        g.setColor(0xffffff);
        g.fillRect(0, 0, 128, 160);
        g.setColor(0x6666);
        g.fillRect(0, 0, 128, 30);
        g.fillRect(0, 130, 128, 30);
        GameUtils.drawOutlinedText(g, "\u7EE7\u7EED\u6E38\u620F", 64, 50, 17, pauseChoice != 0 ? 0 : 0xffffff, pauseChoice != 0 ? 0xffffff : 0x6666);
        GameUtils.drawOutlinedText(g, "\u8FD4\u56DE\u5230\u4E3B\u83DC\u5355", 64, 64, 17, pauseChoice != 1 ? 0 : 0xffffff, pauseChoice != 1 ? 0xffffff : 0x6666);
    }

    /**
     * Choice 0 resumes prevState, which was saved when pausing. Choice 1 opens the quit dialog
     * with its default on choice 1 and nextState 12, so declining returns to this pause menu.
     */
    private void handlePauseSelection()
    {
        switch(pauseChoice)
        {
        case 0: // '\0'
            changeState(prevState);
            return;

        case 1: // '\001'
            changeState((byte)13);
            dialogChoice = 1;
            nextState = 12;
            return;
        }
    }

    /**
     * Key 17 opens the quit dialog set to come back to the current state. Key 18 pauses after
     * saving the state in prevState. A true result makes updateGame skip the rest of the frame, so
     * the game does not advance in the frame that leaves play.
     */
    private boolean handleKeyCommand()
    {
        if(keyEvent == 0)
            return false;
        boolean handled = false;
        if(isPressed((byte)17))
        {
            nextState = state;
            dialogChoice = 1;
            changeState((byte)13);
            handled = true;
        } else
        if(isPressed((byte)18))
        {
            pauseChoice = 0;
            prevState = state;
            changeState((byte)12);
            handled = true;
        }
        return handled;
    }

    private void drawPlaying(Graphics g)
    {
        updateGame();
        renderGame(g);
    }

    /**
     * All balls move before shots are read, so a shot launched this frame starts flying in the
     * next one. GameUtils.soundEnabled selects one-key play against the computer; otherwise each
     * side uses its own key from keys.
     */
    private void updateGame()
    {
        if(handleKeyCommand())
            return;
        switch(roundState)
        {
        case 1: // '\001'
            updateRoundEnd();
            return;

        default:
            for(byte player = 0; player < 2; player++)
                updateBall(player);

            if(GameUtils.soundEnabled)
                updateAi();
            else
            {
                updateShot((byte)0);
                updateShot((byte)1);
            }
            // Checked last, after both phases may have returned to 0 this frame.
            checkRoundEnd();
            return;
        }
    }

    /**
     * The call order is the layering: buffered background, the bar strip with hit marks, balls,
     * then portraits over the balls, with bars, wind and scores on top.
     */
    private void renderGame(Graphics g)
    {
        drawBackground(g);
        drawHitMarks(g);
        drawBalls(g);
        drawPlayers(g);
        drawBars(g);
        drawWindIndicator(g);
        drawScores(g);
        switch(roundState)
        {
        case 1: // '\001'
            drawRoundResult(g);
            return;

        default:
            return;
        }
    }

    /**
     * The first press in phase 0 fixes velocity from the current swing and stops the swing bar,
     * and the second press launches. Presses while the ball flies are ignored.
     */
    private void updateShot(byte player)
    {
        if(isPressed(keys[player]))
            switch(phase[player])
            {
            case 0: // '\0'
                velocity[player] = computeLaunchY(player);
                phase[player] = 1;
                return;

            case 1: // '\001'
                phase[player] = 2;
                return;
            }
    }

    // Player 0 shoots with the key, player 1 shoots at random moments.
    private void updateAi()
    {
        if(isPressed((byte)14))
            switch(phase[0])
            {
            case 0: // '\0'
                velocity[0] = computeLaunchY((byte)0);
                phase[0] = 1;
                break;

            case 1: // '\001'
                phase[0] = 2;
                break;
            }
        switch(phase[1])
        {
        case 0: // '\0'
            // The computer locks its aim only when the random draw plus swing[1] is exactly zero.
            if(GameUtils.randomRange(-10, 10) + swing[1] == 0)
            {
                velocity[1] = computeLaunchY((byte)1);
                phase[1] = 1;
            }
            break;

        case 1: // '\001'
            // Launch then comes on a later frame, when the draw is 0.
            if(GameUtils.randomRange(-10, 10) == 0)
                phase[1] = 2;
            break;
        }
    }

    /**
     * Phases 0 and 1 keep the ball on the moving player. Phase 2 flies it for 20 frames from
     * ballTimer 20. The hit test runs once, when the counter reaches -1.
     */
    private void updateBall(byte player)
    {
        // Called once per player, so the wind timer advances twice a frame.
        updateWind();
        switch(phase[player])
        {
        case 0: // '\0'
            swingBar(player);
            movePlayer(player);
            return;

        case 1: // '\001'
            movePlayer(player);
            return;

        case 2: // '\002'
            // ballTimer starts at 20, so the frames at 19 down to 0 move the ball 20 times. After
            // a miss at -1 the counter keeps falling and the ball keeps moving until it leaves the
            // screen.
            switch(--ballTimer[player])
            {
            default:
                ballXScaled[player] += computeDrift(player);
                ballX[player] = ballXScaled[player] / 10;
                ballYScaled[player] -= velocity[player];
                ballY[player] = ballYScaled[player] / 10;
                break;

            case -1: 
                if(checkHit(player))
                {
                    // A hit leaves the ball painted into bufferImage for the rest of the match and
                    // puts a mark in the bar strip at the swing row.
                    bufferGraphics.drawImage(ballImage, ballX[player], ballY[player], 20);
                    hitMarkSprite.drawFrame(barGraphics, ballX[player], 20 - swing[player]);
                    showHitMark(player, ballX[player], 20 - swing[player]);
                    resetBall(player);
                    ballTimer[player] = 20;
                    phase[player] = 0;
                }
                break;
            }
            // A ball more than 30 px above the top goes back to its player, and that side returns
            // to aiming.
            if(isOutOfBounds(player))
            {
                resetBall(player);
                ballTimer[player] = 20;
                phase[player] = 0;
            }
            break;
        }
    }

    /**
     * Every 100 calls, which is every 50 frames because updateBall calls this for both players,
     * wind is redrawn with GameUtils.randomRange(-7, 7).
     */
    private void updateWind()
    {
        if(++windTimer == 100)
        {
            windTimer = 0;
            wind = GameUtils.randomRange(-7, 7);
        }
    }

    /**
     * spin grows by 3 per unit of wind each frame, and spin / 10 moves the ball in tenths of a
     * pixel, so the sideways pull grows during flight. For example, wind 2 gives spin 6, 12, 18
     * and drift 0, 1, 1.
     */
    private int computeDrift(byte player)
    {
        spin[player] += wind * 3;
        return spin[player] / 10;
    }

    /**
     * Returns the climb per frame in tenths of a pixel. Swing 0 gives offset 30, range 90 and
     * velocity 45, so 20 frames lift the ball 90 px from y 120 to the target row at 30. Swing 25
     * gives 57. A negative swing counts half, with -25 / 2 truncating to -12, so swing -25 gives
     * offset 42 and velocity 39.
     */
    private int computeLaunchY(byte player)
    {
        int offset = swing[player] < 0 ? 30 - swing[player] / 2 : 30 - swing[player];
        int range = 120 - offset;
        return range / 2;
    }

    /**
     * Scores by the horizontal distance to each target and the vertical error |swing|, with a hit
     * inside radius 15 (225 is 15 squared). Points go to the index of the target hit, not to the
     * shooter. With the targets 70 px apart, at most one can match.
     */
    private boolean checkHit(byte player)
    {
        boolean hit = false;
        int dx0 = Math.abs(ballX[player] - targetX[0]);
        int dx1 = Math.abs(ballX[player] - targetX[1]);
        int dy = Math.abs(swing[player]);
        if(dx0 * dx0 + dy * dy <= 225)
        {
            addScore((byte)0, dx0, dy);
            hit = true;
        }
        if(dx1 * dx1 + dy * dy <= 225)
        {
            addScore((byte)1, dx1, dy);
            hit = true;
        }
        return hit;
    }

    /**
     * True once the ball's top is more than 30 px above the screen.
     */
    private boolean isOutOfBounds(byte player)
    {
        return ballY[player] + 30 < 0;
    }

    /**
     * Puts the ball back on its player at y 120, keeps the tenths fields in step, and clears spin
     * so drift starts from zero on the next flight.
     */
    private void resetBall(byte player)
    {
        ballX[player] = playerX[player];
        ballY[player] = 120;
        ballYScaled[player] = ballY[player] * 10;
        ballXScaled[player] = ballX[player] * 10;
        spin[player] = 0;
    }

    /**
     * playerX moves one pixel per frame between targetX - 30 and targetX + 30. The equality
     * tests need that step of 1 and a start inside the range.
     */
    private void movePlayer(byte player)
    {
        if(playerDir[player])
            playerX[player]++;
        else
            playerX[player]--;
        if(playerX[player] == targetX[player] + 30)
            playerDir[player] = false;
        else
        if(playerX[player] == targetX[player] - 30)
            playerDir[player] = true;
        // The ball rides on the player while it is not in flight.
        ballXScaled[player] = playerX[player] * 10;
        ballX[player] = ballXScaled[player] / 10;
    }

    /**
     * Moves the aim one unit per frame and reverses at 25 and -25, so a full sweep takes 100
     * frames. The equality tests rely on that step of 1.
     */
    private void swingBar(byte player)
    {
        if(swingDir[player])
            swing[player]++;
        else
            swing[player]--;
        if(swing[player] == 25)
            swingDir[player] = false;
        else
        if(swing[player] == -25)
            swingDir[player] = true;
    }

    /**
     * Starts the floating score for 10 frames, in bar-strip coordinates.
     */
    private void showHitMark(byte player, int x, int y)
    {
        hitX[player] = x;
        hitY[player] = y;
        hitVisible[player] = true;
        hitTimer[player] = 10;
    }

    /**
     * A perfect hit scores 10. Otherwise the score is 9 - distSq / 36 with integer division:
     * distSq 25 gives 9, and the widest hit, 225, gives 3.
     */
    private void addScore(byte player, int dx, int dy)
    {
        int distSq;
        if((distSq = dx * dx + dy * dy) == 0)
        {
            scores[player] += 10;
            hitScore[player] = 10;
        } else
        {
            scores[player] += 9 - distSq / 36;
            hitScore[player] = (byte)(9 - distSq / 36);
        }
    }

    /**
     * Ends the round only while both sides are back in phase 0, so no ball is in flight, and only
     * once either score has reached 100.
     */
    private void checkRoundEnd()
    {
        if(phase[0] == 0 && phase[1] == 0 && (scores[0] >= 100 || scores[1] >= 100))
        {
            decideWinner();
            roundState = 1;
        }
    }

    /**
     * winner 2 marks a tie.
     */
    private void decideWinner()
    {
        if(scores[0] > scores[1])
            winner = 0;
        else
        if(scores[0] < scores[1])
            winner = 1;
        else
        if(scores[0] == scores[1])
            winner = 2;
    }

    /**
     * Counts timer down one per frame, then waits for any key to free the images and go to state
     * 3. timer is reset to 40 for the next round.
     */
    private void updateRoundEnd()
    {
        if(timer == 0)
        {
            if(keyEvent != 0)
            {
                timer = 40;
                resetImages();
                changeState((byte)3);
            }
        } else
        {
            timer--;
        }
    }

    private void drawBackground(Graphics g)
    {
        g.drawImage(bufferImage, 0, 0, 20);
    }

    private void drawPlayers(Graphics g)
    {
        g.drawImage(portraits[0], playerX[0], playerY[0], 33);
        g.drawImage(portraits[1], playerX[1], playerY[1], 33);
    }

    private void drawBalls(Graphics g)
    {
        g.drawImage(ballImage, ballX[0], ballY[0], 20);
        g.drawImage(ballImage, ballX[1], ballY[1], 20);
    }

    /**
     * The strip is drawn first, so marks in barImage cover the same background rows. Each visible
     * score is drawn 12 px above its mark, shifted 50 px into screen coordinates, floats up one
     * pixel a frame, and hides after 10 frames.
     */
    private void drawHitMarks(Graphics g)
    {
        g.drawImage(barImage, 0, 50, 20);
        for(byte player = 0; player < 2; player++)
            if(hitVisible[player])
            {
                g.drawImage(scoreUnitImage, hitX[player], (hitY[player] + 50) - 12, 20);
                GameUtils.drawDigits(g, digitsImage, hitX[player], (hitY[player] + 50) - 12, 7, 10, hitScore[player], 0);
                hitY[player]--;
                if(--hitTimer[player] == 0)
                    hitVisible[player] = false;
            }

        // Restores the full clip for the drawing that follows.
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Each bar spans y 50 to 99, green from 60 to 89, with a red centre at 74 to 76. The yellow
     * marker sits at 75 - swing, so swing 25 puts it on the top row at 50 and -25 puts it at 100.
     */
    private void drawBars(Graphics g)
    {
        g.setColor(0x999999);
        g.fillRect(barX[0], 50, 6, 50);
        g.fillRect(barX[1], 50, 6, 50);
        g.setColor(0x9900);
        g.fillRect(barX[0], 60, 6, 30);
        g.fillRect(barX[1], 60, 6, 30);
        g.setColor(0x990000);
        g.fillRect(barX[0], 74, 6, 3);
        g.fillRect(barX[1], 74, 6, 3);
        g.setColor(0);
        g.drawRect(barX[0], 50, 5, 49);
        g.drawRect(barX[1], 50, 5, 49);
        g.setColor(0xffcc00);
        g.drawLine(barX[0], 75 - swing[0], barX[0] + 5, 75 - swing[0]);
        g.drawLine(barX[1], 75 - swing[1], barX[1] + 5, 75 - swing[1]);
    }

    /**
     * Anchor 17 centres the panel at the top. Fire extends left from x 62 for negative wind and
     * right from x 66 for positive wind.
     */
    private void drawWindIndicator(Graphics g)
    {
        byte strength = (byte)Math.abs(wind);
        g.setColor(0);
        g.fillRect(19, 1, 90, 10);
        g.drawImage(windPanel, 64, 0, 17);
        // With wind 0 nothing is drawn. Otherwise the fire image is repeated strength + 1 times, 6
        // px apart. The clip cuts it to strength * 6 px, and GameUtils.frameCounter % 6 scrolls it.
        for(byte step = 0; step < strength + 1; step++)
        {
            if(wind < 0)
            {
                g.setClip(62 - strength * 6, 2, strength * 6, 8);
                g.drawImage(fireLeft, 62 - (step - 1) * 6 - GameUtils.frameCounter % 6, 2, 24);
                g.fillRect(62 - strength * 6, 2, 1, 1);
                g.fillRect(62 - strength * 6, 9, 1, 1);
            }
            if(wind > 0)
            {
                g.setClip(66, 2, strength * 6, 8);
                g.drawImage(fireRight, 66 + (step - 1) * 6 + GameUtils.frameCounter % 6, 2, 20);
                g.fillRect(65 + strength * 6, 2, 1, 1);
                g.fillRect(65 + strength * 6, 9, 1, 1);
            }
        }

    }

    private void drawScores(Graphics g)
    {
        // Player 0's score is drawn at the left edge and player 1's at the right.
        GameUtils.drawDigits(g, digitsImage, 23, 42, 7, 10, scores[0], 3);
        GameUtils.drawDigits(g, digitsImage, 126, 42, 7, 10, scores[1], 3);
    }

    /**
     * The end prompt appears only after timer reaches 0. winner 0 puts the win sprite on the left
     * at x 32 and the lose sprite on the right at x 96, winner 1 swaps them, and a tie shows one
     * still sprite in the centre.
     */
    private void drawRoundResult(Graphics g)
    {
        g.setClip(0, 0, 128, 160);
        if(timer == 0)
            GameUtils.drawOutlinedText(g, "\u6309\u4EFB\u610F\u952E\u7ED3\u675F", 64, 110, 17, 0xffffff, 0);
        switch(winner)
        {
        case 0: // '\0'
            winSprite.drawAnimFrame(g, 32, 80, 4);
            loseSprite.drawAnimFrame(g, 96, 100, 4);
            return;

        case 1: // '\001'
            winSprite.drawAnimFrame(g, 96, 80, 4);
            loseSprite.drawAnimFrame(g, 32, 100, 4);
            return;

        case 2: // '\002'
            tieSprite.drawFrame(g, 64, 80);
            return;
        }
    }

    /**
     * Per side: 0 means aiming with the swing bar moving, 1 means aim locked, and 2 means ball in
     * flight.
     */
    public byte phase[] = new byte[2];
    /**
     * 0 while playing, 1 once the round is decided.
     */
    public byte roundState;
    public byte winner;
    public byte timer;
    public Image digitsImage;
    public Image scoreUnitImage;
    /**
     * Vertical aim error, kept between -25 and 25 by swingBar; also the y offset of the bar marker
     * and the hit mark.
     */
    public int swing[] = new int[2];
    public boolean swingDir[] = new boolean[2];
    public final int barX[] = {
        2, 121
    };
    public Image ballImage;
    public Image background;
    public int ballX[] = new int[2];
    public int ballY[] = new int[2];
    /**
     * Positions in tenths of a pixel; ballX and ballY are these divided by 10.
     */
    public int ballXScaled[] = new int[2];
    public int ballYScaled[] = new int[2];
    public int startX[] = new int[2];
    /**
     * Climb per frame in tenths of a pixel, set by computeLaunchY.
     */
    public int velocity[] = new int[2];
    /**
     * Flight frame counter; after a miss it goes below -1.
     */
    public byte ballTimer[] = new byte[2];
    public int spin[] = new int[2];
    public SpriteFrame targetSprite;
    public SpriteFrame targetBarSprite;
    /**
     * Target centres, which are also the middle of each player's 60 px movement range.
     */
    public final int targetX[] = {
        29, 99
    };
    public Image portraits[] = new Image[2];
    public boolean playerDir[] = new boolean[2];
    public int playerX[] = new int[2];
    public int playerY[] = new int[2];
    /**
     * Key codes passed to isPressed in two-player mode.
     */
    public final byte keys[] = {
        1, 3
    };
    public int scores[] = new int[2];
    public Image fireLeft;
    public Image fireRight;
    public Image windPanel;
    public int wind;
    public int windTimer;
    public Graphics bufferGraphics;
    /**
     * Full-screen canvas holding the background, the targets and every ball that has hit.
     */
    public Image bufferImage;
    public Graphics barGraphics;
    public Image barImage;
    public SpriteFrame winSprite;
    public SpriteFrame loseSprite;
    public SpriteFrame tieSprite;
    public SpriteFrame hitMarkSprite;
    public boolean hitVisible[] = new boolean[2];
    /**
     * Frames left to show each floating score.
     */
    public byte hitTimer[] = new byte[2];
    public int hitX[] = new int[2];
    public int hitY[] = new int[2];
    public byte hitScore[] = new byte[2];
}
