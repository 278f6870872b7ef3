package com.pridanex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class Main {

    /**
     * Splits the frames into chunk files of at most MAX_LINES frames, each ending with an exec of
     * the next. 450 frames give _0000 and _0001 with 200 each, and _0002 with 50 plus "Developer
     * 0".
     */
    private static class KeyAnimatorListener implements OnFrameCalculatedListener {
        /**
         * Increments for each frame and is used to make sure max amount of lines in cfg
         * is not exceeded.
         */
        private int mLinesInFile = 0;
        private int fileId = 0;
        private BufferedWriter mBufferedWriter;
        private static final int MAX_LINES = 200;
        private String mFileName;
        /**
         * Counts every frame line written, including the repeated end frame of each interpolator.
         */
        private int mFrameCount = 0;

        public KeyAnimatorListener(String fileName) {
            mFileName = fileName;
        }

        @Override
        public void onSingleFrameCalculated(Frame frame) {
            this.writeFrame(frame);
        }

        @Override
        public void onFrameListCalculated(List<Frame> frameSet) {
            // Loop over each frame, open file and write each one out with newlines
            for(Frame frame : frameSet) {
                this.writeFrame(frame);
            }
        }

        @Override
        public void onDone() {
            try {
                /*
                 * If no file is open (nothing written since the last rollover), create the
                 * file the previous exec statement points to.
                 */
                if (mBufferedWriter == null) {
                    // With no frames at all, this creates _0000 holding only "Developer 0".
                    mBufferedWriter = new BufferedWriter(new FileWriter(String.format("%s_%04d.cfg", mFileName, fileId)));
                }

                // Ends the last chunk, undoing the "Developer 1;" set by the master cfg.
                mBufferedWriter.write("Developer 0");
                mBufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println(String.format("Generated %d frames", mFrameCount));
        }

        private void writeFrame(Frame frame) {
            try {
                // mLinesInFile counts frame lines in the open file; 0 means the next file must be
                // opened first.
                if (mLinesInFile == 0) {
                    mBufferedWriter = new BufferedWriter(new FileWriter(String.format("%s_%04d.cfg", mFileName, fileId)));
                    mBufferedWriter.write(frame.toString());
                    mBufferedWriter.newLine();
                    mLinesInFile++;

                    // Increment frame count
                    mFrameCount++;
                } else if (mLinesInFile == MAX_LINES) {
                    // Create new file as to not exceed max amount of lines
                    fileId++;

                    // Write exec statement with the newly created file so it can be loaded.
                    mBufferedWriter.write(String.format("exec \"%s_%04d.cfg\";",
                            mFileName.substring(mFileName.lastIndexOf('/') + 1),
                            fileId
                    ));

                    // Now close the file handle
                    mBufferedWriter.close();
                    // null tells onDone that no file is open. mLinesInFile = 0 makes the recursive
                    // call open file fileId, so it recurses only once.
                    mBufferedWriter = null;
                    mLinesInFile = 0;

                    // Write the current frame into the next file
                    writeFrame(frame);

                } else {
                    mBufferedWriter.write(frame.toString());
                    mBufferedWriter.newLine();
                    mLinesInFile++;

                    // Increment frame count
                    mFrameCount++;
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }

    public static void main(String[] args) {
        // args[0] is the keyframe text file. args[1] is the fps, written into the cfg and used for
        // the step.
        if (args.length > 1) {
            BufferedReader reader = null;
            try {
                // Get filename to output to: replace a trailing ".txt", else append ".cfg", so the
                // input file is never overwritten
                String outFile = args[0].replaceFirst("(\\.txt)?$", ".cfg");

                reader = new BufferedReader(new FileReader(args[0]));

                // Create file that will exec kframe .cfg's in order
                BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
                // Write out dev 1 so all cvars can be initialized
                writer.write("Developer 1;");
                writer.newLine();
                // Write out com_maxfps with the given fps by the user
                writer.write("com_maxfps " + args[1] + ";");
                writer.newLine();
                // Write command that executes 0000 keyframe cfg
                writer.write(String.format("exec \"%s_0000.cfg\";",
                        outFile.substring(outFile.lastIndexOf('/') + 1, outFile.lastIndexOf(".cfg"))));
                // The master cfg is complete before any chunk is written; it only points at _0000.
                writer.close();

                int fps = Integer.parseInt(args[1]);
                KeyFrameAnimatorThread thread = new KeyFrameAnimatorThread(fps);

                // Append all found cvars to a thread, ready to be interpolated.
                String line;
                // All lines are parsed before the thread starts. A blank line gives frames -1 to
                // -1 with no cvars and writes two bare "wait;" lines.
                while((line = reader.readLine()) != null) {
                    FrameInterpolator interpolator = FrameInterpolator.parse(line);
                    thread.addFrame(interpolator);

                }

                // Set listener so we can create config files once frames have been calculated, and pass
                // the filename without extension
                thread.setListener(new KeyAnimatorListener(
                    outFile.substring(
                    0,
                    outFile.lastIndexOf(".cfg")
                    )));

                // Start the thread which writes out to the same-name (except extension) files for each set
                thread.start();

                // Waits until every chunk and the final "Developer 0" are written.
                thread.join();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InvalidFormatException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        }

        else {
            System.out.println("No args!");
        }

    }
}
