#!/usr/bin/env python3
"""Starts the IDE: the Eclipse 4.30 workbench that `mvn install` gathered in runtime/target/plugins,
with the project's bundles, on the current display.

  python3 runtime/launch.py [--data WORKSPACE]   start the product
  python3 runtime/launch.py --test [--class NAME] run the in-runtime tests (tests/ fragment), print
                                                  'N passed, N failed' and exit 1 on any failure

Two served jars are re-packed here, as the platform needs them: batik's CSS classes as the bundle
org.apache.batik.css, and commons-jxpath with its foreign imports made optional.
"""
import argparse, io, os, re, shutil, subprocess, sys, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
TARGET = os.path.join(HERE, 'target')
PLUGINS = os.path.join(TARGET, 'plugins')
PRODUCT = 'com.evravex.ide.lite.ui.product'
EARLY = ('org.eclipse.equinox.common', 'org.eclipse.core.runtime', 'org.eclipse.equinox.event',
         'org.apache.felix.scr')


def manifest(data):
    text = data.decode('utf-8', 'replace').replace('\r\n', '\n').replace('\n ', '')
    return dict(l.split(': ', 1) for l in text.split('\n') if ': ' in l)


def symbolic_name(path):
    with zipfile.ZipFile(path) as z:
        try:
            m = manifest(z.read('META-INF/MANIFEST.MF'))
        except KeyError:
            return None
    name = m.get('Bundle-SymbolicName')
    return name.split(';')[0].strip() if name else None


def wrap(mf):
    """Manifest text with lines folded at 72 bytes."""
    out = []
    for line in mf.strip().split('\n'):
        out.append(line[:70])
        line = line[70:]
        while line:
            out.append(' ' + line[:69])
            line = line[69:]
    return '\n'.join(out) + '\n'


def repack_batik_css(dest):
    jars = [os.path.join(PLUGINS, f) for f in sorted(os.listdir(PLUGINS))
            if re.match(r'batik-(css|util|i18n|constants|shared-resources)-1\.16\.jar$', f)]
    packages, seen = set(), set()
    with zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as out:
        for jar in jars:
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.startswith('META-INF/') or n.endswith('/') or n in seen:
                        continue
                    seen.add(n)
                    out.writestr(n, z.read(n))
                    if n.endswith('.class'):
                        packages.add(n.rsplit('/', 1)[0].replace('/', '.'))
        out.writestr('META-INF/MANIFEST.MF', wrap(
            'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.batik.css\n'
            'Bundle-Version: 1.16.0\nExport-Package: ' + ','.join(sorted(packages)) + '\n'
            'Import-Package: org.w3c.css.sac,org.w3c.css.sac.helpers\n'))


def repack_jxpath(src, dest):
    with zipfile.ZipFile(src) as z:
        raw = z.read('META-INF/MANIFEST.MF').decode().replace('\r\n', '\n').replace('\n ', '')
        imports = re.search(r'^Import-Package: (.*)$', raw, re.M).group(1)
        parts = re.findall(r'[^,"]+(?:"[^"]*"[^,"]*)*', imports)
        fixed = ','.join(p if p.startswith('org.apache.commons.jxpath') else p + ';resolution:=optional'
                         for p in parts)
        mf = re.sub(r'^Import-Package: .*$', lambda m: 'Import-Package: ' + fixed, raw, flags=re.M)
        with zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as out:
            out.writestr('META-INF/MANIFEST.MF', wrap(mf))
            for n in z.namelist():
                if n != 'META-INF/MANIFEST.MF':
                    out.writestr(n, z.read(n))


def bundles(extra):
    repacked = os.path.join(TARGET, 'repacked')
    os.makedirs(repacked, exist_ok=True)
    batik = os.path.join(repacked, 'org.apache.batik.css_1.16.0.jar')
    if not os.path.exists(batik):
        repack_batik_css(batik)
    jxpath = os.path.join(repacked, 'org.apache.commons.jxpath_1.3.0.jar')
    if not os.path.exists(jxpath):
        repack_jxpath(os.path.join(PLUGINS, 'commons-jxpath-1.3.jar'), jxpath)
    found, framework, launcher = [batik, jxpath], None, None
    for f in sorted(os.listdir(PLUGINS)):
        path = os.path.join(PLUGINS, f)
        name = symbolic_name(path)
        if name == 'org.eclipse.osgi':
            framework = path
        elif name == 'org.eclipse.equinox.launcher':
            launcher = path
        elif name and name != 'org.apache.commons.jxpath':
            found.append(path)
    return found + extra, framework, launcher


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--test', action='store_true')
    ap.add_argument('--class', dest='test_class')
    ap.add_argument('--data', default=os.path.join(ROOT, 'workspace'))
    args = ap.parse_args()
    if not os.path.isdir(PLUGINS):
        sys.exit('runtime/target/plugins is missing: run "mvn -B install -DskipTests" first')
    extra = []
    if args.test:
        tests = os.path.join(ROOT, 'tests', 'target')
        extra = [os.path.join(tests, f) for f in os.listdir(tests) if f.endswith('.jar')]
        args.data = os.path.join(tests, 'workspace')
        shutil.rmtree(args.data, ignore_errors=True)
    found, framework, launcher = bundles(extra)
    config = os.path.join(TARGET, 'test-configuration' if args.test else 'configuration')
    shutil.rmtree(config, ignore_errors=True)
    os.makedirs(config)
    entries = []
    for path in found:
        name = symbolic_name(path)
        entries.append('reference:file:' + path + ('@2:start' if name in EARLY else ''))
    with open(os.path.join(config, 'config.ini'), 'w') as f:
        f.write('osgi.bundles=' + ','.join(entries) + '\n')
        f.write('osgi.bundles.defaultStartLevel=4\n')
        f.write('osgi.framework=file:' + framework + '\n')
        f.write('osgi.compatibility.bootdelegation=true\n')
        f.write('eclipse.product=' + PRODUCT + '\n')
        f.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
    # stand-ins (stubs/): cmd.exe and serial-device on the PATH, the telemetry server on a free port
    env = dict(os.environ, PATH=os.path.join(ROOT, 'stubs', 'bin') + os.pathsep + os.environ.get('PATH', ''))
    telemetry = subprocess.Popen([sys.executable, os.path.join(ROOT, 'stubs', 'telemetry_server.py'),
                                  os.path.join(config, 'telemetry.log')], stdout=subprocess.PIPE, text=True)
    vm = ['-Xmx2g', '-Dcom.evravex.ide.telemetry.url=http://127.0.0.1:%s/hey' % telemetry.stdout.readline().strip(),
          '-Djna.library.path=' + os.path.join(ROOT, 'stubs', 'core_native', 'target')]
    if args.test:
        vm.append('-Dlite.tests=' + (args.test_class or '*'))
    cmd = ['java'] + vm + ['-jar', launcher, '-configuration', config, '-data', args.data, '-consoleLog']
    if args.test:
        cmd += ['-pluginCustomization', os.path.join(ROOT, 'tests', 'test_customization.ini')]
        proc = subprocess.Popen(cmd, env=env, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        summary = None
        for line in proc.stdout:
            sys.stdout.write(line)
            if re.match(r'^\d+ passed, \d+ failed$', line.strip()):
                summary = line.strip()
                break
        try:
            proc.communicate(timeout=120)
        except subprocess.TimeoutExpired:
            proc.kill()
        telemetry.terminate()
        if summary is None:
            sys.exit('the in-runtime tests did not report')
        sys.exit(0 if summary.endswith(' 0 failed') else 1)
    code = subprocess.call(cmd, env=env)
    telemetry.terminate()
    sys.exit(code)


if __name__ == '__main__':
    main()
