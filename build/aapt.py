#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aar/, compiles the app's and the libraries' resources
with Debian's aapt into target/resources.ap_ (the libraries' R classes into target/generated-sources/r),
and tells Robolectric where the manifest and the resource package lie. Run by Maven (generate-sources)."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_classes(aar, out):
    """Puts the AAR's classes.jar and libs/*.jar contents into the class folder `out`."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                jar = os.path.join(T, 'aar', 'tmp.jar')
                with open(jar, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    j.extractall(out, [n for n in j.namelist() if not n.startswith('META-INF/')])


def unpack_res(aar, out):
    """Extracts the AAR's res/ into `out` in a form aapt v1 reads; returns its package or None."""
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not names:
            return None
        z.extractall(out, names)
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
    for path in glob.glob(os.path.join(out, 'res/values*/*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
        fixed = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', fixed)
        if fixed != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(fixed)
    return package


def main():
    main_aars = sorted(glob.glob(os.path.join(T, 'aar/main/*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, 'aar/test/*.aar')))
                 if os.path.basename(a) not in names]
    res_root = os.path.join(T, 'aar/res')
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs, packages = [], []
    # Material's resources override appcompat's, so they come first.
    for aar in sorted(main_aars, key=lambda a: 'material' not in os.path.basename(a)):
        unpack_classes(aar, os.path.join(T, 'classes'))
        out = os.path.join(res_root, os.path.basename(aar)[:-4])
        package = unpack_res(aar, out)
        if package:
            res_dirs.append(os.path.join(out, 'res'))
            if package not in packages:
                packages.append(package)
    for aar in test_aars:
        # Kept out of target/test-classes, where Surefire would scan them for tests.
        unpack_classes(aar, os.path.join(T, 'aar/test-classes'))

    # Library layouts use @id/x before @+id/x: declare every such id up front.
    ids = set()
    for d in res_dirs:
        for layout in glob.glob(os.path.join(d, 'layout*/*.xml')):
            with open(layout, encoding='utf-8') as f:
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', f.read()))
    os.makedirs(os.path.join(res_root, 'ids/values'), exist_ok=True)
    with open(os.path.join(res_root, 'ids/values/ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids))
                + '</resources>\n')

    r_dir = os.path.join(T, 'generated-sources/r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-S', os.path.join(ROOT, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-S', os.path.join(res_root, 'ids'), '-A', os.path.join(ROOT, 'src/main/assets'),
            '-I', FRAMEWORK, '-F', os.path.join(T, 'resources.ap_'), '-m', '-J', r_dir,
            '--custom-package', packages[0], '--extra-packages', ':'.join(packages[1:])]
    subprocess.run(cmd, check=True)

    config = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n'
                f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
                'android_custom_package=com.calvidor.blue.shirt.photo.suit\n')


if __name__ == '__main__':
    main()
