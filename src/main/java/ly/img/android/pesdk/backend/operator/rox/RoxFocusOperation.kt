/*
 * Applies a focus (tilt-shift style) blur to the upstream image in OpenGL, choosing radial,
 * linear, mirrored or Gaussian blur from FocusSettings, or passing the source through unchanged
 * when focus is off. doOperation reads the image rect into tempRect, then buildSourceMipMap
 * renders the source into the levels of sourceVirtualMipMapTexture and sizes frameBufferTexture.
 * One apply method then draws each source level through its blur program into
 * preStepVirtualMipMapTexture and runs a final pass from preStep into frameBufferTexture, which is
 * returned. The mipmap textures, tempRect, mappedPoints and the output buffer are fields reused by
 * every call, so these steps must run in that order.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20.GL_LINEAR
import android.opengl.GLES20.GL_LINEAR_MIPMAP_LINEAR
import android.opengl.GLES20.GL_LINEAR_MIPMAP_NEAREST
import geometry.FloatRect
import geometry.MatrixPool
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings.MODE as FocusMode
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.utils.ScaleContext
import programs.GaussianBlurProgram
import programs.LinearBlurProgram
import programs.MirroredBlurProgram
import programs.RadialBlurProgram
import render.RenderRequest
import render.RenderRequestScope
import ly.img.android.opengl.textures.RenderParams
import textures.RenderResult
import textures.VirtualMipMapTexture
import kotlin.math.ceil
import kotlin.math.log2
import kotlin.math.max

open class RoxFocusOperation : RoxGlOperation() {

    /**
     * Resolved on first use, which happens inside doOperation, so stateHandler is not touched
     * while the operation is being constructed.
     */
    private val showState: EditorShowState by lazy {
        stateHandler.resolveState(EditorShowState::class.java)
    }

    private val focusSettings: FocusSettings by lazy {
        stateHandler.resolveState(FocusSettings::class.java)
    }

    private val transformSettings: TransformSettings by lazy {
        stateHandler.resolveState(TransformSettings::class.java)
    }


    private val estimatedMemoryFactor = 2f

    /**
     * Each blur program is built by the lambda given to GlResources.Holder; each doOperation call
     * uses only the one program that matches the current focus mode.
     */
    private val radialBlurProgram: RadialBlurProgram by GlResources.Holder {
        RadialBlurProgram()
    }

    private val linearBlurProgram: LinearBlurProgram by GlResources.Holder {
        LinearBlurProgram()
    }

    private val mirroredBlurProgram: MirroredBlurProgram by GlResources.Holder {
        MirroredBlurProgram()
    }

    private val gaussianBlurProgram: GaussianBlurProgram by GlResources.Holder {
        GaussianBlurProgram()
    }

    /**
     * Filled by buildSourceMipMap with the source image at each level; every apply method reads it
     * as shader input and reuses its width, height, blurRadius and mipLevelCount to lay out
     * preStepVirtualMipMapTexture.
     */
    private val sourceVirtualMipMapTexture: VirtualMipMapTexture by GlResources.Holder {
        VirtualMipMapTexture()
    }
    /**
     * Holds the per-level results of the first blur pass; the final pass of each apply method
     * reads it back while drawing into frameBufferTexture.
     */
    private val preStepVirtualMipMapTexture: VirtualMipMapTexture by GlResources.Holder {
        VirtualMipMapTexture()
    }
    /**
     * Output of every blurred render; buildSourceMipMap sets its size to the request size, and
     * doOperation returns this same object each time rather than a new one.
     */
    private val frameBufferTexture: RenderResult by GlResources.Holder {
        RenderResult().apply {
            setFilter(GL_LINEAR)
        }
    }
    /**
     * Scratch buffer of two points (start x, start y, end x, end y), overwritten by the linear and
     * mirrored blur before they pass it to their shaders.
     */
    private val mappedPoints = floatArrayOf(0f, 0f, 0f, 0f)
    /**
     * Set to the image rect in doOperation before buildSourceMipMap, which sizes the levels from it.
     */
    private val tempRect = FloatRect.obtain()

    /**
     * Renders the requested region of the upstream source into each internal level of
     * sourceVirtualMipMapTexture, padding every level by the blur radius, and records per-level
     * sizes and pads in levelData. It reads tempRect, so tempRect must already hold the image
     * rect. The result is returned, but it is always the sourceVirtualMipMapTexture field itself.
     */
    private fun buildSourceMipMap(renderRequest: RenderRequest): VirtualMipMapTexture {
        val requestScope = RenderRequestScope.from(renderRequest)
        // Shorter image side in request pixels, divided by 20; for a 4000x3000 image rect at
        // request scale 1, this is 3000 / 1 / 20 = 150.
        var scale = Math.min(tempRect.width, tempRect.height) / renderRequest.scale
        scale /= 20

        // Previews use no padding and a single mip level, so blurSizeGl becomes 0 and restLevel
        // stays false.
        val blurRadius = if (renderRequest.isPreview) 0 else 5
        // With scale 150: log2(150 / 5) is about 4.91, and its ceiling gives 5 mip levels.
        val levels = if (renderRequest.isPreview) 1 else ceil(log2(scale / 5)).toInt()

        val virtualMipMapTexture: VirtualMipMapTexture = sourceVirtualMipMapTexture

        virtualMipMapTexture.scaleX = 1f
        virtualMipMapTexture.scaleY = 1f

        val width = renderRequest.width
        val height = renderRequest.height
        val renderRect = renderRequest.region

        // Padding in full-resolution pixels that the deepest mip level needs; with blurRadius 5
        // and 5 levels this is 5 * 32 = 160.
        val blurSizeGl = blurRadius * (1 shl levels)

        val neededSize = max(width, height) + blurSizeGl

        val maxTextureSize = RenderParams.maxTextureSize

        // Number of real level textures: one, plus one for each doubling of neededSize beyond half
        // the maximum texture size, capped at 8. With width 4000 and maxTextureSize 4096,
        // neededSize is 4160, the ratio is 4160 / 2048 = 2.03, the ceiling of log2 is 2, and the
        // result is 3. When neededSize is at most 2048, the ratio is raised to 1 and the count is
        // 1.
        val levelsIntern = 8.coerceAtMost(ceil(log2((neededSize / (maxTextureSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)

        virtualMipMapTexture.blurRadius = blurRadius
        virtualMipMapTexture.mipLevelCount = levels
        virtualMipMapTexture.levelCount = levelsIntern

        virtualMipMapTexture.width = width
        virtualMipMapTexture.height = height
        // True when more mip levels are wanted than real textures exist; the last real level then
        // takes the padding of all the missing deeper levels.
        val restLevel = levels > virtualMipMapTexture.levelCount

        // Size of the requested region per output pixel, used below to turn each pass's pixel
        // bounds into region coordinates.
        virtualMipMapTexture.scaleX = renderRect.width() / width
        virtualMipMapTexture.scaleY = renderRect.height() / height

        // Level k is drawn at 1 / 2^k of the request size; the level textures are indexed by k, so
        // textures must hold at least levelCount entries.
        for (level in 0..virtualMipMapTexture.levelCount - 1) {
            val scaling = 1 shl level
            val isLastLevel = restLevel && level == virtualMipMapTexture.levelCount - 1

            // For the example with 5 mip levels and 3 real levels, the last level (k = 2) gets a
            // pad of 5 * 2^(5-2) = 40 and the others get 5. Then 40 * 4 = 160, which equals
            // blurSizeGl, so that level covers the padding of every level missing from the count.
            val pad = if (isLastLevel) blurRadius * (1 shl levels - level) else blurRadius
            val doublePad = pad * 2

            // Integer division of the request size plus padding on both sides, so a 4000-wide
            // request gives 4010, 2010 and then 1080 at the padded last level. The max keeps at
            // least one texel when both width and pad are 0.
            val widthLevel = max(width / scaling + doublePad, 1)
            val heightLevel = max(height / scaling + doublePad, 1)

            // levelData stores four ints per level (width, height, pad, doublePad); this loop and
            // the tail copy write slots up to index 31.
            val levelIndex = level * 4

            virtualMipMapTexture.levelData[levelIndex + 0] = widthLevel
            virtualMipMapTexture.levelData[levelIndex + 1] = heightLevel
            virtualMipMapTexture.levelData[levelIndex + 2] = pad
            virtualMipMapTexture.levelData[levelIndex + 3] = doublePad
            val levelTexture = virtualMipMapTexture.textures[level]
            // A single-level texture and the padded last level get mipmap min filters; all other
            // levels use plain GL_LINEAR.
            levelTexture.setFilter(when {
                virtualMipMapTexture.levelCount == 1 -> GL_LINEAR_MIPMAP_LINEAR
                isLastLevel -> GL_LINEAR_MIPMAP_NEAREST
                else -> GL_LINEAR
            })

            val sizedTexture = virtualMipMapTexture.textures[level]
            sizedTexture.setSize(widthLevel, heightLevel)

            // Exceptions are only printed, and end() runs in finally, so every begin is matched
            // even when fetching or drawing the source fails; the level then keeps whatever it
            // held before.
            try {
                sizedTexture.begin(true, 0)

                val pass = VirtualMipMapTexture.Pass.POOL.obtain()
                pass.width = widthLevel
                pass.height = heightLevel
                // Paddings are given in full-resolution pixels, so the level pad is multiplied
                // back by the level's scaling factor.
                pass.paddingLeft = pad * scaling
                pass.paddingRight = pad * scaling
                pass.paddingTop = pad * scaling
                pass.paddingBottom = pad * scaling
                // Holds the downscale factor (1, 2, 4 …), not the level index.
                pass.level=scaling
                // Pad as a fraction of the level texture size; for example 5 / 4010 on level 0.
                pass.texelY = pad.toFloat() / heightLevel
                pass.texelX = pad.toFloat() / widthLevel
                pass.blurX=pass.texelX
                pass.blurY=pass.texelY

                // Starts from a copy of the requested region and then replaces its bounds with the
                // pass's own bounds, scaled by scaleX and scaleY into region units.
                pass.rect.apply {
                    setFrom(renderRect)
                    setBounds(
                        pass.left * virtualMipMapTexture.scaleX,
                        pass.top * virtualMipMapTexture.scaleY,
                        pass.right * virtualMipMapTexture.scaleX,
                        pass.bottom * virtualMipMapTexture.scaleY)
                }
                // Reuses the single request scope for every level, changing only the source rect
                // and request size before asking upstream for that part of the image.
                val prepVisitorWay = requestScope.setSourceRect(pass.rect).setRequestSize(pass.requestSize)

                // The fetched source texture is drawn through the mipmap's rect geometry into the
                // level texture that begin made current.
                val result: RenderParams = requestSourceAsTexture(prepVisitorWay)
                virtualMipMapTexture.rect.bindGeometry(virtualMipMapTexture.geometry)
                virtualMipMapTexture.geometry.setTexture(result)
                virtualMipMapTexture.rect.bind()
                virtualMipMapTexture.rect.draw()
                virtualMipMapTexture.rect.unbind()

                pass.recycle()


            } catch (e: Exception) {
                e.printStackTrace()
            } finally {

                sizedTexture.end()
            }

        }

        // Unused trailing level slots repeat the data of the last real level.
        if (virtualMipMapTexture.levelCount < 8) {
            for (i in virtualMipMapTexture.levelCount..8 - 1) {
                val levelIndex = i * 4
                val tailLevelIndex = (virtualMipMapTexture.levelCount - 1) * 4

                virtualMipMapTexture.levelData[levelIndex + 0] = virtualMipMapTexture.levelData[tailLevelIndex + 0]
                virtualMipMapTexture.levelData[levelIndex + 1] = virtualMipMapTexture.levelData[tailLevelIndex + 1]
                virtualMipMapTexture.levelData[levelIndex + 2] = virtualMipMapTexture.levelData[tailLevelIndex + 2]
                virtualMipMapTexture.levelData[levelIndex + 3] = virtualMipMapTexture.levelData[tailLevelIndex + 3]
            }
        }
        // Recycled only after all levels are drawn, because every level reuses this scope.
        requestScope.recycle()

        // The blurred output always matches the request's pixel size, whichever mode later draws
        // into it.
        frameBufferTexture.setSize(virtualMipMapTexture.width, virtualMipMapTexture.height)
        return virtualMipMapTexture
    }

    /**
     * Gaussian mode: blurs the whole image with no focus region. Each level of the source mipmap
     * is drawn through gaussianBlurProgram into preStepVirtualMipMapTexture, and a final pass then
     * draws preStep into frameBufferTexture. It expects buildSourceMipMap to have run in the same
     * render.
     */
    protected fun applyGaussianBlur(radius: Float, regionRect: FloatRect) {

        // The target binding uses the source's level count; preStep gets the same count because it
        // is computed below from the source's own values.
        gaussianBlurProgram.bindTarget(
            textureChoice = VirtualMipMapTexture.TextureChoice.TEXTURE_CHOICE,
            levelCount = sourceVirtualMipMapTexture.levelCount
        )
        val shader = gaussianBlurProgram

        shader.begin()
        // The shader is set up once, before any level is drawn; tempRect must still hold the image
        // rect that doOperation set.
        shader.setup(regionRect, tempRect, sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setIntensity(radius)

        val sourceBlurMipMap = sourceVirtualMipMapTexture
        // The layout code below repeats buildSourceMipMap's with the source's stored width,
        // height, blurRadius and mipLevelCount, so every preStep level has the same size and pad
        // as the matching source level.
        val virtualMipMapTexture: VirtualMipMapTexture = preStepVirtualMipMapTexture


        val width = sourceBlurMipMap.width
        val height = sourceBlurMipMap.height
        val blurRadius: Int = sourceBlurMipMap.blurRadius
        val levels: Int = sourceBlurMipMap.mipLevelCount

        val blurSizeGl = blurRadius * (1 shl levels)

        val neededSize = Math.max(width, height) + blurSizeGl

        val maxTextureSize = RenderParams.maxTextureSize

        val levelsIntern: Int = 8.coerceAtMost(ceil(log2((neededSize / (maxTextureSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)

        virtualMipMapTexture.blurRadius = blurRadius
        virtualMipMapTexture.mipLevelCount = levels
        virtualMipMapTexture.levelCount = levelsIntern

        virtualMipMapTexture.width = width
        virtualMipMapTexture.height = height
        val restLevel = levels > virtualMipMapTexture.levelCount

        // First pass: each iteration renders the whole source mipmap through the blur shader into
        // preStep level k, with the texture rect taken from a pass built just like the one used
        // for the source level.
        for (level in 0 until virtualMipMapTexture.levelCount) {
            val scaling = 1 shl level
            val isLastLevel = restLevel && level == virtualMipMapTexture.levelCount - 1

            val pad = if (isLastLevel) blurRadius * (1 shl levels - level) else blurRadius
            val doublePad = pad * 2

            val widthLevel = Math.max(width / scaling + doublePad, 1)
            val heightLevel = Math.max(height / scaling + doublePad, 1)

            val levelIndex = level * 4

            virtualMipMapTexture.levelData[levelIndex + 0] = widthLevel
            virtualMipMapTexture.levelData[levelIndex + 1] = heightLevel
            virtualMipMapTexture.levelData[levelIndex + 2] = pad
            virtualMipMapTexture.levelData[levelIndex + 3] = doublePad
            val levelTexture = virtualMipMapTexture.textures[level]
            levelTexture.setFilter(when {
                virtualMipMapTexture.levelCount == 1 -> GL_LINEAR_MIPMAP_LINEAR
                isLastLevel -> GL_LINEAR_MIPMAP_NEAREST
                else -> GL_LINEAR
            })


            val sizedTexture = virtualMipMapTexture.textures[level]
            sizedTexture.setSize(widthLevel, heightLevel)
            try {
                sizedTexture.begin(true, 0)


                val pass = VirtualMipMapTexture.Pass.POOL.obtain()
                pass.width = widthLevel
                pass.height = heightLevel
                pass.paddingLeft = pad * scaling
                pass.paddingRight = pad * scaling
                pass.paddingTop = pad * scaling
                pass.paddingBottom = pad * scaling
                pass.level=scaling
                pass.texelY = pad.toFloat() / heightLevel
                pass.texelX = pad.toFloat() / widthLevel
                pass.blurX=pass.texelX
                pass.blurY=pass.texelY

                // The texture rect and the center (0.5, 0.5) are set again on every level, because
                // the final pass below changes both.
                shader.setTexRect(pass.texLeft, pass.texTop, pass.texRight, pass.texBottom)
                shader.setCenter(0.5f, 0.5f)
                shader.setSource(sourceVirtualMipMapTexture)
                shader.draw()


                pass.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {

                sizedTexture.end()
            }

        }

        // Slots levelCount to 7 are copied from the last real level; with 3 real levels, slots 3
        // to 7 (indices 12 to 31) repeat indices 8 to 11.
        if (virtualMipMapTexture.levelCount < 8) {
            for (i in virtualMipMapTexture.levelCount..8 - 1) {
                val levelIndex = i * 4
                val tailLevelIndex = (virtualMipMapTexture.levelCount - 1) * 4

                virtualMipMapTexture.levelData[levelIndex + 0] = virtualMipMapTexture.levelData[tailLevelIndex + 0]
                virtualMipMapTexture.levelData[levelIndex + 1] = virtualMipMapTexture.levelData[tailLevelIndex + 1]
                virtualMipMapTexture.levelData[levelIndex + 2] = virtualMipMapTexture.levelData[tailLevelIndex + 2]
                virtualMipMapTexture.levelData[levelIndex + 3] = virtualMipMapTexture.levelData[tailLevelIndex + 3]
            }
        }

        // Second pass: preStep is fully drawn at this point and is now the input, with a zero
        // texture rect and center (-0.5, 0.5) instead of the per-level values, drawn into the
        // output buffer.
        val frameBufferTexture: RenderResult = frameBufferTexture
        try {
            frameBufferTexture.begin(true, 0)
            shader.setTexRect(0f, 0f, 0f, 0f)

            shader.setSource(preStepVirtualMipMapTexture)
            shader.setCenter(-0.5f, 0.5f)

            shader.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            frameBufferTexture.end()
        }
    }

    /**
     * Linear mode: blurs with a transition band defined by a line from the focus center to an end
     * point. The end point lies the band width (outer minus inner radius) off the center and is
     * rotated to the focus angle. The two-pass drawing through preStep into frameBufferTexture
     * matches the Gaussian mode.
     */
    @Suppress("UNUSED_VARIABLE")
    protected fun applyLinearBlur(radius: Float, regionRect: FloatRect, scaleContext: ScaleContext) {

        val cx = scaleContext.centerX
        val cy = scaleContext.centerY
        val rotation = scaleContext.rotation
        var outerRadius = scaleContext.outerRadius

        // Width of the transition band; with inner radius 20 and outer radius 50, it is 30.
        val halfOffset = outerRadius - scaleContext.innerRadius

        // Before rotation, the end point lies straight above the center at (cx, cy - halfOffset),
        // for example (100, 70) for a center (100, 100) and a halfOffset of 30.
        mappedPoints[0] = cx
        mappedPoints[1] = cy
        mappedPoints[2] = cx
        mappedPoints[3] = cy - halfOffset

        // Rotates both points around the center by the focus rotation. The start point is the
        // pivot, so it stays at (cx, cy); only the end point moves.
        MatrixPool.obtain().apply {
            setRotate(rotation, cx, cy)
            mapPoints(mappedPoints)
            recycle()
        }


        linearBlurProgram.bindTarget(
            textureChoice = VirtualMipMapTexture.TextureChoice.TEXTURE_CHOICE,
            levelCount = sourceVirtualMipMapTexture.levelCount
        )
        val shader = linearBlurProgram

        shader.begin()
        shader.setup(regionRect, tempRect, sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setIntensity(radius)

        // Start and end are set once for all passes and are not changed by the per-level loop or
        // the final pass.
        shader.setStart(mappedPoints[0], mappedPoints[1])
        shader.setEnd(mappedPoints[2], mappedPoints[3])

        val sourceBlurMipMap = sourceVirtualMipMapTexture
        val virtualMipMapTexture: VirtualMipMapTexture = preStepVirtualMipMapTexture


        val width = sourceBlurMipMap.width
        val height = sourceBlurMipMap.height
        val blurRadius: Int = sourceBlurMipMap.blurRadius
        val levels: Int = sourceBlurMipMap.mipLevelCount

        val blurSizeGl = blurRadius * (1 shl levels)

        val neededSize = Math.max(width, height) + blurSizeGl

        val maxTextureSize = RenderParams.maxTextureSize

        val levelsIntern: Int = 8.coerceAtMost(ceil(log2((neededSize / (maxTextureSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)

        virtualMipMapTexture.blurRadius = blurRadius
        virtualMipMapTexture.mipLevelCount = levels
        virtualMipMapTexture.levelCount = levelsIntern

        virtualMipMapTexture.width = width
        virtualMipMapTexture.height = height
        val restLevel = levels > virtualMipMapTexture.levelCount

        // Same per-level first pass as the Gaussian mode, drawing the source through
        // linearBlurProgram into preStep.
        for (level in 0 until virtualMipMapTexture.levelCount) {
            val scaling = 1 shl level
            val isLastLevel = restLevel && level == virtualMipMapTexture.levelCount - 1

            val pad = if (isLastLevel) blurRadius * (1 shl levels - level) else blurRadius
            val doublePad = pad * 2

            val widthLevel = Math.max(width / scaling + doublePad, 1)
            val heightLevel = Math.max(height / scaling + doublePad, 1)

            val levelIndex = level * 4

            virtualMipMapTexture.levelData[levelIndex + 0] = widthLevel
            virtualMipMapTexture.levelData[levelIndex + 1] = heightLevel
            virtualMipMapTexture.levelData[levelIndex + 2] = pad
            virtualMipMapTexture.levelData[levelIndex + 3] = doublePad
            val levelTexture = virtualMipMapTexture.textures[level]
            levelTexture.setFilter(when {
                virtualMipMapTexture.levelCount == 1 -> GL_LINEAR_MIPMAP_LINEAR
                isLastLevel -> GL_LINEAR_MIPMAP_NEAREST
                else -> GL_LINEAR
            })

            val sizedTexture = virtualMipMapTexture.textures[level]
            sizedTexture.setSize(widthLevel, heightLevel)
            try {
                sizedTexture.begin(true, 0)


                val pass = VirtualMipMapTexture.Pass.POOL.obtain()
                pass.width = widthLevel
                pass.height = heightLevel
                pass.paddingLeft = pad * scaling
                pass.paddingRight = pad * scaling
                pass.paddingTop = pad * scaling
                pass.paddingBottom = pad * scaling
                pass.level=scaling
                pass.texelY = pad.toFloat() / heightLevel
                pass.texelX = pad.toFloat() / widthLevel
                pass.blurX=pass.texelX
                pass.blurY=pass.texelY


                shader.setTexRect(pass.texLeft, pass.texTop, pass.texRight, pass.texBottom)
                shader.setCenter(0.5f, 0.5f)
                shader.setSource(sourceVirtualMipMapTexture)

                shader.draw()


                pass.recycle()
            } catch (e: Exception) {
                e.printStackTrace()

            } finally {
                sizedTexture.end()
            }
        }

        if (virtualMipMapTexture.levelCount < 8) {
            for (i in virtualMipMapTexture.levelCount until 8) {
                val levelIndex = i * 4
                val tailLevelIndex = (virtualMipMapTexture.levelCount - 1) * 4

                virtualMipMapTexture.levelData[levelIndex + 0] = virtualMipMapTexture.levelData[tailLevelIndex + 0]
                virtualMipMapTexture.levelData[levelIndex + 1] = virtualMipMapTexture.levelData[tailLevelIndex + 1]
                virtualMipMapTexture.levelData[levelIndex + 2] = virtualMipMapTexture.levelData[tailLevelIndex + 2]
                virtualMipMapTexture.levelData[levelIndex + 3] = virtualMipMapTexture.levelData[tailLevelIndex + 3]
            }
        }

        // Final pass from the completed preStep levels into frameBufferTexture; the center and
        // source are set in a different order than in the Gaussian mode, but the values are the
        // same.
        val frameBufferTexture: RenderResult = frameBufferTexture
        try {
            frameBufferTexture.begin(true, 0)
            shader.setTexRect(0f, 0f, 0f, 0f)

            shader.setCenter(-0.5f, 0.5f)
            shader.setSource(preStepVirtualMipMapTexture)

            shader.draw()
        } catch (e: Exception) {
            e.printStackTrace()

        } finally {
            frameBufferTexture.end()
        }

    }

    /**
     * Mirrored mode: blurs on both sides of an axis through the focus center. The axis direction
     * comes from two points 1000 units left and right of the center, rotated to the focus angle;
     * spread and offset come from the inner radius and the band width. Drawing then follows the
     * same two-pass scheme.
     */
    @Suppress("UNUSED_VARIABLE")
    protected fun applyMirroredBlur(radius: Float, regionRect: FloatRect, scaleContext: ScaleContext) {

        val cx = scaleContext.centerX
        val cy = scaleContext.centerY
        val rotation = scaleContext.rotation
        val innerRadius = scaleContext.innerRadius
        var outerRadius = scaleContext.outerRadius

        val halfOffset = outerRadius - scaleContext.innerRadius

        // Only the direction of the line through (cx, cy) matters for these points; both are
        // rotated about the center, so its midpoint stays at the center.
        mappedPoints[0] = cx - 1000f
        mappedPoints[1] = cy
        mappedPoints[2] = cx + 1000f
        mappedPoints[3] = cy


        MatrixPool.obtain().apply {
            setRotate(rotation, cx, cy)
            mapPoints(mappedPoints)
            recycle()
        }


        mirroredBlurProgram.bindTarget(
            textureChoice = VirtualMipMapTexture.TextureChoice.TEXTURE_CHOICE,
            levelCount = sourceVirtualMipMapTexture.levelCount
        )
        val shader = mirroredBlurProgram

        shader.begin()
        shader.setup(regionRect, tempRect, sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setIntensity(radius)
        // Spread gets the inner radius; offset gets outer minus inner, for example 50 - 20 = 30.
        shader.setSpread(innerRadius)
        shader.setOffset(halfOffset)

        shader.setStart(mappedPoints[0], mappedPoints[1])
        shader.setEnd(mappedPoints[2], mappedPoints[3])

        val sourceBlurMipMap = sourceVirtualMipMapTexture
        val virtualMipMapTexture: VirtualMipMapTexture = preStepVirtualMipMapTexture


        val width = sourceBlurMipMap.width
        val height = sourceBlurMipMap.height
        val blurRadius: Int = sourceBlurMipMap.blurRadius
        val levels: Int = sourceBlurMipMap.mipLevelCount

        val blurSizeGl = blurRadius * (1 shl levels)

        val neededSize = Math.max(width, height) + blurSizeGl

        val maxTextureSize = RenderParams.maxTextureSize

        val levelsIntern: Int = 8.coerceAtMost(ceil(log2((neededSize / (maxTextureSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)

        virtualMipMapTexture.blurRadius = blurRadius
        virtualMipMapTexture.mipLevelCount = levels
        virtualMipMapTexture.levelCount = levelsIntern

        virtualMipMapTexture.width = width
        virtualMipMapTexture.height = height
        val restLevel = levels > virtualMipMapTexture.levelCount

        for (level in 0 until virtualMipMapTexture.levelCount) {
            val scaling = 1 shl level
            val isLastLevel = restLevel && level == virtualMipMapTexture.levelCount - 1

            val pad = if (isLastLevel) blurRadius * (1 shl levels - level) else blurRadius
            val doublePad = pad * 2

            val widthLevel = Math.max(width / scaling + doublePad, 1)
            val heightLevel = Math.max(height / scaling + doublePad, 1)

            val levelIndex = level * 4

            virtualMipMapTexture.levelData[levelIndex + 0] = widthLevel
            virtualMipMapTexture.levelData[levelIndex + 1] = heightLevel
            virtualMipMapTexture.levelData[levelIndex + 2] = pad
            virtualMipMapTexture.levelData[levelIndex + 3] = doublePad
            val levelTexture = virtualMipMapTexture.textures[level]
            levelTexture.setFilter(when {
                virtualMipMapTexture.levelCount == 1 -> GL_LINEAR_MIPMAP_LINEAR
                isLastLevel -> GL_LINEAR_MIPMAP_NEAREST
                else -> GL_LINEAR
            })

            val sizedTexture = virtualMipMapTexture.textures[level]
            sizedTexture.setSize(widthLevel, heightLevel)
            try {
                sizedTexture.begin(true, 0)


                val pass = VirtualMipMapTexture.Pass.POOL.obtain()
                pass.width = widthLevel
                pass.height = heightLevel
                pass.paddingLeft = pad * scaling
                pass.paddingRight = pad * scaling
                pass.paddingTop = pad * scaling
                pass.paddingBottom = pad * scaling
                pass.level=scaling
                pass.texelY = pad.toFloat() / heightLevel
                pass.texelX = pad.toFloat() / widthLevel
                pass.blurX=pass.texelX
                pass.blurY=pass.texelY

                shader.setTexRect(pass.texLeft, pass.texTop, pass.texRight, pass.texBottom)
                shader.setCenter(0.5f, 0.5f)
                shader.setSource(sourceVirtualMipMapTexture)

                shader.draw()


                pass.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {

                sizedTexture.end()
            }

        }

        if (virtualMipMapTexture.levelCount < 8) {
            for (i in virtualMipMapTexture.levelCount until 8) {
                val levelIndex = i * 4
                val tailLevelIndex = (virtualMipMapTexture.levelCount - 1) * 4

                virtualMipMapTexture.levelData[levelIndex + 0] = virtualMipMapTexture.levelData[tailLevelIndex + 0]
                virtualMipMapTexture.levelData[levelIndex + 1] = virtualMipMapTexture.levelData[tailLevelIndex + 1]
                virtualMipMapTexture.levelData[levelIndex + 2] = virtualMipMapTexture.levelData[tailLevelIndex + 2]
                virtualMipMapTexture.levelData[levelIndex + 3] = virtualMipMapTexture.levelData[tailLevelIndex + 3]
            }
        }

        val frameBufferTexture: RenderResult = frameBufferTexture
        try {
            frameBufferTexture.begin(true, 0)
            shader.setTexRect(0f, 0f, 0f, 0f)

            shader.setCenter(-0.5f, 0.5f)
            shader.setSource(preStepVirtualMipMapTexture)

            shader.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            frameBufferTexture.end()
        }

    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    /**
     * Radial mode: blurs around a circle at the focus center. Inner radius and band width go to
     * the shader once, and the same two-pass drawing through preStep into frameBufferTexture
     * follows.
     */
    protected fun applyRadialBlur(radius: Float, regionRect: FloatRect, scaleContext: ScaleContext) {

        val cx = scaleContext.centerX
        val cy = scaleContext.centerY
        var innerRadius = scaleContext.innerRadius
        // Holds the band width, not the outer radius itself: inner 20 and outer 50 give 30, which
        // is passed to setOuterRadius.
        var outerRadius = scaleContext.outerRadius - scaleContext.innerRadius

        radialBlurProgram.bindTarget(
            textureChoice = VirtualMipMapTexture.TextureChoice.TEXTURE_CHOICE,
            levelCount = sourceVirtualMipMapTexture.levelCount
        )
        val shader = radialBlurProgram

        shader.begin()
        shader.setup(regionRect, tempRect, sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        shader.setIntensity(radius)

        shader.setInnerRadius(innerRadius)
        shader.setOuterRadius(outerRadius)
        // setCenter carries the focus center in this program, so the per-pass center values are
        // given through setTexCenter instead.
        shader.setCenter(cx, cy)

        val sourceBlurMipMap = sourceVirtualMipMapTexture
        val virtualMipMapTexture: VirtualMipMapTexture = preStepVirtualMipMapTexture


        val width = sourceBlurMipMap.width
        val height = sourceBlurMipMap.height
        val blurRadius: Int = sourceBlurMipMap.blurRadius
        val levels: Int = sourceBlurMipMap.mipLevelCount

        val blurSizeGl = blurRadius * (1 shl levels)

        val neededSize = Math.max(width, height) + blurSizeGl

        val maxTextureSize = RenderParams.maxTextureSize

        val levelsIntern: Int = 8.coerceAtMost(ceil(log2((neededSize / (maxTextureSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)

        virtualMipMapTexture.blurRadius = blurRadius
        virtualMipMapTexture.mipLevelCount = levels
        virtualMipMapTexture.levelCount = levelsIntern

        virtualMipMapTexture.width = width
        virtualMipMapTexture.height = height
        val restLevel = levels > virtualMipMapTexture.levelCount

        for (level in 0 until virtualMipMapTexture.levelCount) {
            val scaling = 1 shl level
            val isLastLevel = restLevel && level == virtualMipMapTexture.levelCount - 1

            val pad = if (isLastLevel) blurRadius * (1 shl levels - level) else blurRadius
            val doublePad = pad * 2

            val widthLevel = Math.max(width / scaling + doublePad, 1)
            val heightLevel = Math.max(height / scaling + doublePad, 1)

            val levelIndex = level * 4

            virtualMipMapTexture.levelData[levelIndex + 0] = widthLevel
            virtualMipMapTexture.levelData[levelIndex + 1] = heightLevel
            virtualMipMapTexture.levelData[levelIndex + 2] = pad
            virtualMipMapTexture.levelData[levelIndex + 3] = doublePad
            val levelTexture = virtualMipMapTexture.textures[level]
            levelTexture.setFilter(when {
                virtualMipMapTexture.levelCount == 1 -> GL_LINEAR_MIPMAP_LINEAR
                isLastLevel -> GL_LINEAR_MIPMAP_NEAREST
                else -> GL_LINEAR
            })

            val sizedTexture = virtualMipMapTexture.textures[level]
            sizedTexture.setSize(widthLevel, heightLevel)
            try {
                sizedTexture.begin(true, 0)


                val pass = VirtualMipMapTexture.Pass.POOL.obtain()
                pass.width = widthLevel
                pass.height = heightLevel
                pass.paddingLeft = pad * scaling
                pass.paddingRight = pad * scaling
                pass.paddingTop = pad * scaling
                pass.paddingBottom = pad * scaling
                pass.level=scaling
                pass.texelY = pad.toFloat() / heightLevel
                pass.texelX = pad.toFloat() / widthLevel
                pass.blurX=pass.texelX
                pass.blurY=pass.texelY

                shader.setTexRect(pass.texLeft, pass.texTop, pass.texRight, pass.texBottom)
                shader.setSource(sourceVirtualMipMapTexture)
                // The pass center goes through setTexCenter, because setCenter above already holds
                // the focus center and must not be overwritten.
                shader.setTexCenter(0.5f, 0.5f)

                shader.draw()

                pass.recycle()
            } catch (e: Exception) {
                e.printStackTrace()

            } finally {

                sizedTexture.end()
            }

        }

        if (virtualMipMapTexture.levelCount < 8) {
            for (level in virtualMipMapTexture.levelCount until 8) {
                val levelIndex = level * 4
                val tailLevelIndex = (virtualMipMapTexture.levelCount - 1) * 4

                virtualMipMapTexture.levelData[levelIndex + 0] = virtualMipMapTexture.levelData[tailLevelIndex + 0]
                virtualMipMapTexture.levelData[levelIndex + 1] = virtualMipMapTexture.levelData[tailLevelIndex + 1]
                virtualMipMapTexture.levelData[levelIndex + 2] = virtualMipMapTexture.levelData[tailLevelIndex + 2]
                virtualMipMapTexture.levelData[levelIndex + 3] = virtualMipMapTexture.levelData[tailLevelIndex + 3]
            }
        }

        val frameBufferTexture: RenderResult = frameBufferTexture
        try {
            frameBufferTexture.begin(true, 0)
            shader.setTexRect(0f, 0f, 0f, 0f)

            shader.setSource(preStepVirtualMipMapTexture)
            // Final pass reads the finished preStep levels, with a zero texture rect and texture
            // center (-0.5, 0.5).
            shader.setTexCenter(-0.5f, 0.5f)

            shader.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            frameBufferTexture.end()
        }

    }

    /**
     * Entry point of a render: either passes the source texture through for NO_FOCUS, or builds
     * the source mipmap, sets up the focus geometry and runs the blur for the current mode,
     * returning the shared output buffer.
     */
    override fun doOperation(requested: RenderRequest): RenderParams {
        val focusMode = focusSettings.focusMode
        // With focus off, no mipmap is built and no program is bound; the upstream texture is
        // returned as is, and the request scope is recycled first.
        if (focusMode == FocusMode.NO_FOCUS) {
            val requestScope = RenderRequestScope.from(requested)
            val sourceTexture = requestSourceAsTexture(requestScope)
            requestScope.recycle()
            return sourceTexture
        }

        // Set before buildSourceMipMap, and it must stay unchanged until the blur has run, because
        // every apply method passes tempRect to its shader.
        tempRect.set(showState.getImageRect())
        buildSourceMipMap(requested)



        // Pooled context that is set up from the current image transformation and the image rect
        // size, and recycled after the blur; the transformation is recycled as soon as setup has
        // used it.
        var scaleContext = ScaleContext.POOL.obtain()
        transformSettings.obtainImageTransformation().apply {
            scaleContext.setup(this, tempRect.width(), tempRect.height())
            recycle()
        }

        // Focus center, scaled radii and angle are added after setup, and the apply methods read
        // them back as centerX, centerY, innerRadius, outerRadius and rotation.
        scaleContext.setFocusParams(focusSettings.focusX, focusSettings.focusY, focusSettings.getScaledInnerRadius(), focusSettings.getScaledOuterRadius(), focusSettings.focusAngle)

        // Same base as in buildSourceMipMap but without request scale: a 4000x3000 image rect
        // gives 150.
        var scale = Math.min(tempRect.width(), tempRect.height())
        scale /= 20

        // With intensity 0.5 and scale 150 the radius is 76; with intensity 0 it is 1.
        val blurRadius = focusSettings.intensity * scale + 1
        when (focusMode) {
            FocusMode.RADIAL -> applyRadialBlur(blurRadius, requested.region, scaleContext)
            FocusMode.LINEAR -> applyLinearBlur(blurRadius, requested.region, scaleContext)
            FocusMode.MIRRORED -> applyMirroredBlur(blurRadius, requested.region, scaleContext)
            FocusMode.GAUSSIAN -> applyGaussianBlur(blurRadius, requested.region)
            // This branch cannot be reached because NO_FOCUS returns early above; it keeps the
            // when exhaustive.
            FocusMode.NO_FOCUS -> throw IllegalStateException()
        }

        scaleContext.recycle()

        // The same buffer object is returned on every blurred render, and its contents are
        // overwritten by the next one.
        return frameBufferTexture


    }

    /**
     * Returns the fixed factor 2, whatever the focus mode or the number of levels.
     */
    override fun getEstimatedMemoryConsumptionFactor(): Float {
        return estimatedMemoryFactor
    }

    companion object

}
