/*
 * Shrinks a BufferedImage with a Lanczos filter applied in two separate passes: first across each
 * row to the target width, then down each column of that intermediate image to the target height.
 * The kernel is built once per call from the source and target widths and stored in fields, and
 * both passes read it. Where a filter window runs past an image edge, the weights that remain are
 * rescaled so they sum to 1. Calls on one instance must not overlap, because they share the weight
 * fields.
 */
package com.mirevo.web.util.template;

import java.awt.image.BufferedImage;

public final class ImageScale {

    /**
     * Raw kernel values over fWidth slots, symmetric around index RADIUS, where the centre slot
     * holds 1.
     */
    private double[] weights;

    /**
     * The weights divided by their total, so that a full, unclipped window sums to 1.
     */
    private double[] normal;

    /**
     * Scratch array filled by computePassWeights; only the range from its last call holds
     * meaningful values.
     */
    private double[] pass;

    private int fWidth;

    /**
     * Half the window width in source pixels, derived from the width ratio.
     */
    private int RADIUS;

    private static final double PI = Math.PI;

    /**
     * Lobe count of the kernel; also the factor that scales RADIUS.
     */
    private static final double SUPPORT = 3;

    private int sourceWidth;

    private int sourceHeight;

    private int targetWidth;

    /**
     * Returns the original object when neither dimension shrinks. The width fields must be set
     * before computeWeights, which reads them. The result is TYPE_INT_RGB, so alpha is lost.
     */
    public BufferedImage imageZoomOut(BufferedImage originalImage,
                                      int width, int height) {
        sourceWidth = originalImage.getWidth();
        sourceHeight = originalImage.getHeight();
        targetWidth = width;
        if (targetNotSmaller(width, height)) {
            return originalImage;
        }
        computeWeights();

        return scaleVertical(scaleHorizontal(originalImage, width), height);
    }

    /**
     * True only when both ratios are at least 1; a 200x100 source scaled to 200x50 gives a height
     * ratio of 0.5 and returns false.
     */
    private boolean targetNotSmaller(int width, int height) {
        double scaleHeight = height / (double) sourceHeight;
        double scaleWidth = width / (double) sourceWidth;

        return scaleHeight >= 1.0
                && scaleWidth >= 1.0;
    }

    /**
     * Lanczos kernel value for the i-th source pixel away from the center.
     */
    private double lanczos(int i, int src, int dst, double a) {
        // With 300 source and 100 target pixels, i = 3 gives fSrc = 1.0.
        double fSrc = (double) i * dst / src;
        // Product of sinc(fSrc) and sinc(fSrc / a); i is never 0 here, which avoids 0/0 at the
        // centre.
        return Math.sin(fSrc * PI) / (fSrc * PI) * Math.sin(fSrc * PI / a)
                / (fSrc * PI / a);
    }

    private void computeWeights() {
        // Integer truncation: 300 to 100 gives RADIUS = 9 and fWidth = 19, so the last tap lands
        // at fSrc = 3, where the kernel reaches zero.
        RADIUS = (int) (sourceWidth * SUPPORT / targetWidth);
        fWidth = RADIUS * 2 + 1;

        weights = new double[fWidth];
        normal = new double[fWidth];
        pass = new double[fWidth];

        weights[RADIUS] = 1;
        double sum = 0;
        for (int i = 1; i <= RADIUS; i++) {
            weights[RADIUS + i] =
                    lanczos(i, sourceWidth, targetWidth, SUPPORT);
            sum += weights[RADIUS + i];
        }

        // Mirrors the right half onto the left so the kernel is symmetric.
        for (int i = RADIUS - 1; i >= 0; i--) {
            weights[i] = weights[RADIUS * 2 - i];
        }

        // Total of both halves plus the centre weight of 1.
        sum = sum + sum + 1;
        for (int i = 0; i <= RADIUS; i++) {
            normal[i] = weights[i] / sum;
        }
        for (int i = RADIUS + 1; i < fWidth; i++) {
            normal[i] = normal[RADIUS * 2 - i];
        }
    }

    /**
     * Rescales weights[l..r] into pass so that this partial window sums to 1.
     */
    private void computePassWeights(int l, int r) {
        double sum = 0;
        for (int i = l; i <= r; i++) {
            sum += weights[i];
        }

        for (int i = l; i <= r; i++) {
            pass[i] = weights[i] / sum;
        }
    }

    /**
     * Only the low 24 bits are read, so alpha is ignored.
     */
    private int red(int rgb) {
        return (rgb & 0x00FF0000) >> 16;
    }

    private int green(int rgb) {
        return (rgb & 0x0000FF00) >> 8;
    }

    private int blue(int rgb) {
        return rgb & 0x000000FF;
    }

    /**
     * Negative Lanczos lobes can push sums below 0 or above 255.
     */
    private int clamp(int color) {
        if (color < 0)
            return 0;

        if (color > 0xFF)
            return 0xFF;

        return color;
    }

    /**
     * No alpha byte, matching TYPE_INT_RGB.
     */
    private int packRgb(int r, int g, int b) {
        return (r << 16) + (g << 8) + b;
    }

    /**
     * Sums source pixels in row ySrcPixel from column xRight through xLeft, pairing each pixel
     * with the weight at xSrcPixel plus its offset.
     */
    private int filterHorizontal(BufferedImage srcImage, int xRight,
                                  int xLeft, int xSrcPixel, int xWeight,
                                  int ySrcPixel, double[] weights) {
        double sumRed = 0;
        double sumGreen = 0;
        double sumBlue = 0;

        int weightIdx = 0;
        for (int i = xRight; i <= xLeft; i++, weightIdx++) {
            int rgb = srcImage.getRGB(i, ySrcPixel);
            sumRed += red(rgb) * weights[xSrcPixel + weightIdx];
            sumGreen += green(rgb) * weights[xSrcPixel + weightIdx];
            sumBlue += blue(rgb) * weights[xSrcPixel + weightIdx];
        }
        // The cast truncates toward zero before the value is clamped.
        return packRgb(clamp((int) sumRed), clamp((int) sumGreen),
                clamp((int) sumBlue));
    }

    /**
     * Produces an image of targetWidth by sourceHeight in which each output column is a weighted
     * mix of the source columns around its mapped centre.
     */
    private BufferedImage scaleHorizontal(BufferedImage srcImage,
                                          int targetWidth) {
        int sourceWidth = srcImage.getWidth();
        int sourceHeight = srcImage.getHeight();
        int rgb = 0;

        BufferedImage img = new BufferedImage(targetWidth, sourceHeight,
                BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < targetWidth; x++) {
            // Rounds to the nearest source column; 300 to 100 maps x = 99 to 297.
            int xSrcPixel = (int) ((double) x * sourceWidth / targetWidth + 0.5);
            int xWeight = xSrcPixel - RADIUS;
            int xSrcPixel1 = 0;
            // Left clip: at x = 0 the window starts at column 0, and weight indices begin at
            // RADIUS, for example 9.
            if (xWeight < 0) {
                xWeight = 0;
                xSrcPixel1 = RADIUS - xSrcPixel;
            }
            int xRight = xSrcPixel + RADIUS;
            int xLeft = RADIUS * 2;
            // Right clip: the last weight index shrinks by the number of columns missing past the
            // edge.
            if (xRight > sourceWidth - 1) {
                xRight = sourceWidth - 1;
                xLeft = RADIUS + (sourceWidth - 1 - xSrcPixel);
            }
            // A clipped window uses renormalised pass weights; a full window uses normal.
            if (xSrcPixel1 > 0 || xLeft < fWidth - 1) {
                computePassWeights(xSrcPixel1, xLeft);
                for (int y = 0; y < sourceHeight; y++) {
                    rgb = filterHorizontal(srcImage, xWeight, xRight,
                            xSrcPixel1, xLeft, y, pass);
                    img.setRGB(x, y, rgb);
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    rgb = filterHorizontal(srcImage, xWeight, xRight,
                            xSrcPixel1, xLeft, y, normal);
                    img.setRGB(x, y, rgb);
                }
            }
        }
        return img;
    }

    /**
     * Column counterpart of filterHorizontal: reads column xSrcPixel from row yLeft through
     * yRight.
     */
    private int filterVertical(BufferedImage srcImage, int yLeft,
                               int yRight, int ySrcPixel, int yWeight,
                               int xSrcPixel, double[] weights) {
        double sumRed = 0;
        double sumGreen = 0;
        double sumBlue = 0;

        int weightIdx = 0;
        for (int i = yLeft; i <= yRight; i++, weightIdx++) {
            int rgb = srcImage.getRGB(xSrcPixel, i);
            sumRed += red(rgb) * weights[ySrcPixel + weightIdx];
            sumGreen += green(rgb) * weights[ySrcPixel + weightIdx];
            sumBlue += blue(rgb) * weights[ySrcPixel + weightIdx];
        }
        return packRgb(clamp((int) sumRed), clamp((int) sumGreen),
                clamp((int) sumBlue));
    }

    /**
     * Reuses RADIUS and the kernel computed from the widths, so the vertical window size follows
     * the width ratio.
     */
    private BufferedImage scaleVertical(BufferedImage srcImage,
                                        int targetHeight) {
        int sourceWidth = srcImage.getWidth();
        int sourceHeight = srcImage.getHeight();

        int rgb = 0;

        BufferedImage img = new BufferedImage(sourceWidth, targetHeight,
                BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < targetHeight; y++) {
            int ySrcPixel = (int) ((double) y * sourceHeight / targetHeight + 0.5);
            int yWeight = ySrcPixel - RADIUS;
            int ySrcPixel1 = 0;
            if (yWeight < 0) {
                yWeight = 0;
                ySrcPixel1 = RADIUS - ySrcPixel;
            }
            int yRight = ySrcPixel + RADIUS;
            int yLeft = RADIUS * 2;
            if (yRight > sourceHeight - 1) {
                yRight = sourceHeight - 1;
                yLeft = RADIUS + (sourceHeight - 1 - ySrcPixel);
            }

            if (ySrcPixel1 > 0 || yLeft < fWidth - 1) {
                computePassWeights(ySrcPixel1, yLeft);
                for (int x = 0; x < sourceWidth; x++) {
                    rgb = filterVertical(srcImage, yWeight, yRight,
                            ySrcPixel1, yLeft, x, pass);
                    img.setRGB(x, y, rgb);
                }
            } else {
                for (int x = 0; x < sourceWidth; x++) {
                    rgb = filterVertical(srcImage, yWeight, yRight,
                            ySrcPixel1, yLeft, x, normal);
                    img.setRGB(x, y, rgb);
                }
            }
        }
        return img;
    }
}
